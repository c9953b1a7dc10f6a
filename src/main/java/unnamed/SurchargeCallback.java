/*
 * Maps a successful surcharge body into a SurchargeResponse with Gson and passes it to the wrapped
 * value callback. Errors are forwarded with status, message and body unchanged.
 */
package unnamed;

import au.com.brasazo.models.SurchargeResponse;

import com.google.gson.Gson;

final class SurchargeCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;

    SurchargeCallback(PaymentManager paymentService, ValueCallback callback) {
        this.paymentService = paymentService;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        SurchargeResponse response = new Gson().fromJson(responseBody, SurchargeResponse.class);

        callback.onResponse(response);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {
        callback.onError(statusCode, statusMessage, responseBody);
    }
}
