/*
 * Last step of the credit card payment chain built by PaymentKeyCallback, reaching the
 * PaymentManager and correlation id through the parent's PaymentRuleCheckCallback. A success sends
 * a timing event and posts the response under that id. A 401 posts an UnauthorizedEvent and
 * records nothing, while any other error is recorded as a failure.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentResponse;

import java.net.HttpURLConnection;

final class CreditCardPaymentCallback implements ValueCallback {

    final PaymentKeyCallback parentCallback;

    CreditCardPaymentCallback(PaymentKeyCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onResponse(Object value) {
        CreditCardPaymentResponse paymentResponse = (CreditCardPaymentResponse) value;

        parentCallback.parentCallback.paymentService.ga.sendTiming("Payment Screen", "Submitting Payment");
        // Posting goes through PaymentManager under the chain's correlation id rather than through
        // a direct callback.
        parentCallback.parentCallback.paymentService.postPaymentResponse(paymentResponse, parentCallback.parentCallback.correlationId);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            parentCallback.parentCallback.paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            parentCallback.parentCallback.paymentService.recordFailure(statusCode, statusMessage, responseBody, parentCallback.parentCallback.correlationId);
        }
    }
}
