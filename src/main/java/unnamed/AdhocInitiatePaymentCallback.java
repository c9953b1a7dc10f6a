/*
 * Maps a successful response body into an AdhocInitiatePaymentResponse with Gson and passes it to
 * the wrapped value callback. Errors are forwarded with status, message and body unchanged.
 */
package unnamed;

import au.com.brasazo.models.AdhocInitiatePaymentResponse;

import com.google.gson.Gson;

final class AdhocInitiatePaymentCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;

    AdhocInitiatePaymentCallback(PaymentManager paymentService, ValueCallback callback) {
        this.paymentService = paymentService;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        // Gson maps the whole body by field name; no status or content check is made here.
        AdhocInitiatePaymentResponse response = new Gson().fromJson(responseBody, AdhocInitiatePaymentResponse.class);

        callback.onResponse(response);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
