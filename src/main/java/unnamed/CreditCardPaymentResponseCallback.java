/*
 * Maps a successful credit card payment body into a CreditCardPaymentResponse, then sets the
 * partial flag and instrument from construction and marks it not scheduled before passing it on.
 * Errors are forwarded to the wrapped callback unchanged.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentResponse;

import com.google.gson.Gson;

final class CreditCardPaymentResponseCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final boolean isPartialPayment;
    final CreditCardPaymentInstrument paymentInstrument;
    final ValueCallback callback;

    CreditCardPaymentResponseCallback(PaymentManager paymentService, boolean isPartialPayment, CreditCardPaymentInstrument paymentInstrument, ValueCallback callback) {
        this.paymentService = paymentService;
        this.isPartialPayment = isPartialPayment;
        this.paymentInstrument = paymentInstrument;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {

        CreditCardPaymentResponse paymentResponse = new Gson().fromJson(responseBody, CreditCardPaymentResponse.class);
        // Set after Gson's mapping, so these values replace anything the body held for the same
        // fields.
        paymentResponse.isPartialPayment = isPartialPayment;
        paymentResponse.isScheduled = false;
        paymentResponse.paymentInstrument = paymentInstrument;

        callback.onResponse(paymentResponse);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {
        callback.onError(statusCode, statusMessage, responseBody);
    }
}
