/*
 * Maps a successful rule evaluation body into a PaymentRuleEvaluationResponse with Gson and passes
 * it on, leaving the success check to the wrapped callback, such as PaymentRuleCheckCallback or
 * ScheduledPaymentCallback. Errors are forwarded unchanged.
 */
package unnamed;

import au.com.brasazo.models.PaymentRuleEvaluationResponse;

import com.google.gson.Gson;

final class PaymentRuleEvaluationCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;

    PaymentRuleEvaluationCallback(PaymentManager paymentService, ValueCallback callback) {
        this.paymentService = paymentService;
        this.callback = callback;

    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        PaymentRuleEvaluationResponse response = new Gson().fromJson(responseBody, PaymentRuleEvaluationResponse.class);

        callback.onResponse(response);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
