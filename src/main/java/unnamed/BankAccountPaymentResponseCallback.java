/*
 * Maps a successful bank account payment body into a BankAccountPaymentResponse and fills in the
 * fields set by the caller rather than the server: the partial flag and the instrument from
 * construction, and isScheduled set to false. Errors are forwarded to the wrapped callback
 * unchanged.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.BankAccountPaymentResponse;

import com.google.gson.Gson;

final class BankAccountPaymentResponseCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final boolean isPartialPayment;
    final BankAccountPaymentInstrument bankAccountInstrument;
    final ValueCallback callback;

    BankAccountPaymentResponseCallback(PaymentManager paymentService, boolean isPartialPayment, BankAccountPaymentInstrument bankAccountInstrument, ValueCallback callback) {
        this.paymentService = paymentService;
        this.isPartialPayment = isPartialPayment;
        this.bankAccountInstrument = bankAccountInstrument;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {

        BankAccountPaymentResponse paymentResponse = new Gson().fromJson(responseBody, BankAccountPaymentResponse.class);
        // These assignments come after Gson's mapping, so they overwrite any value the body held
        // for the same fields.
        paymentResponse.isPartialPayment = isPartialPayment;
        paymentResponse.isScheduled = false;
        paymentResponse.paymentInstrument = bankAccountInstrument;

        callback.onResponse(paymentResponse);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
