/*
 * Last step of the bank account payment chain built by PaymentKeyCallback, whose own parent is a
 * PaymentRuleCheckCallback; the two parent links give it the PaymentManager and correlation id. A
 * success sends a timing event and posts the response under that id. A 401 posts an
 * UnauthorizedEvent instead of recording a failure, and any other error is recorded as a failure.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentResponse;

import java.net.HttpURLConnection;

final class BankAccountPaymentCallback implements ValueCallback {

    final PaymentKeyCallback parentCallback;

    BankAccountPaymentCallback(PaymentKeyCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onResponse(Object value) {

        BankAccountPaymentResponse paymentResponse = (BankAccountPaymentResponse) value;

        // The timing event is sent before the response is posted.
        parentCallback.parentCallback.paymentService.ga.sendTiming("Payment Screen", "Submitting Payment");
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
