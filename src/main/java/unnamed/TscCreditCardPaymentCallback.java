/*
 * Maps a card payment body to a TscCreditCardPaymentResponse. A declined payment becomes an error
 * whose body is a message resolved from the payment's error code. A successful one is converted to
 * a CreditCardPaymentResponse and given the partial flag, not-scheduled state, instrument and
 * surcharge in dollars. Errors with status -1 get the message resolved for NETWORK_TIMED_OUT in
 * place of the body.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentResponse;
import au.com.brasazo.models.TscCreditCardPaymentResponse;

import com.google.gson.Gson;

final class TscCreditCardPaymentCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;
    final boolean isPartialPayment;
    final CreditCardPaymentInstrument paymentInstrument;
    final int surchargeCents;

    TscCreditCardPaymentCallback(PaymentManager paymentService, ValueCallback callback, boolean isPartialPayment, CreditCardPaymentInstrument paymentInstrument, int surchargeCents) {
        this.paymentService = paymentService;
        this.callback = callback;
        this.isPartialPayment = isPartialPayment;
        this.paymentInstrument = paymentInstrument;
        this.surchargeCents = surchargeCents;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        TscCreditCardPaymentResponse tscResponse = new Gson().fromJson(responseBody, TscCreditCardPaymentResponse.class);

        if (!tscResponse.isSuccess()) {

            String message = ErrorMessageResolver.resolveMessage(paymentService.appContext, tscResponse.getPayment().getErrorCode(), "");
            // The HTTP success status is kept but the status message is emptied; the resolved text
            // travels as the body.
            callback.onError(statusCode, "", message);
        } else {
            CreditCardPaymentResponse response = tscResponse.mapToCreditCardPaymentResponse();
            response.isPartialPayment = isPartialPayment;
            response.isScheduled = false;
            response.paymentInstrument = paymentInstrument;
            response.surchargeAmount = DimensionUtils.toDollars(surchargeCents/100f);

            callback.onResponse(response);
        }
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        String message = responseBody;
        // Any other status keeps the original body as the message.
        if (statusCode == -1) {
            message = ErrorMessageResolver.resolveMessage(paymentService.appContext, "NETWORK_TIMED_OUT", "");
        }
        callback.onError(statusCode, statusMessage, message);
    }
}
