/*
 * Second step of an ad-hoc credit card payment. When the initiate call answers with an
 * AdhocInitiatePaymentResponse, its token is combined with the payment details captured here and
 * PaymentManager.submitAdhocCreditCardPayment is called with the same final callback. The submit
 * call therefore receives exactly the values given at the start of the flow, and an error from the
 * initiate step goes straight to that callback with no submission made.
 */
package unnamed;

import au.com.brasazo.models.AdhocInitiatePaymentResponse;
import au.com.brasazo.models.Bill;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentKey;

final class AdhocInitiatePaymentResponseCallback implements ValueCallback {

    final PaymentManager paymentService;
    final Object requestData;
    final String mailboxContentId, paymentReference;
    final PaymentKey paymentKey;
    final CreditCardPaymentInstrument paymentInstrument;
    final int paymentCents, surchargeCents;
    final boolean isPartialPayment;
    final Bill.PaymentOption paymentOption;
    final ValueCallback callback;

    AdhocInitiatePaymentResponseCallback(PaymentManager paymentService, Object requestData, String mailboxContentId, String paymentReference, PaymentKey paymentKey, CreditCardPaymentInstrument paymentInstrument, int paymentCents, int surchargeCents, boolean isPartialPayment, Bill.PaymentOption paymentOption, ValueCallback callback) {
        this.paymentService = paymentService;
        this.requestData = requestData;
        this.mailboxContentId = mailboxContentId;
        this.paymentReference = paymentReference;
        this.paymentKey = paymentKey;
        this.paymentInstrument = paymentInstrument;
        this.paymentCents = paymentCents;
        this.surchargeCents = surchargeCents;
        this.isPartialPayment = isPartialPayment;
        this.paymentOption = paymentOption;
        this.callback = callback;
    }

    @Override
    public void onResponse(Object value) {

        // The value must be an AdhocInitiatePaymentResponse, such as the one
        // AdhocInitiatePaymentCallback delivers; any other type fails the cast.
        AdhocInitiatePaymentResponse response = (AdhocInitiatePaymentResponse) value;
        paymentService.submitAdhocCreditCardPayment(requestData, response.getToken(), mailboxContentId, paymentReference, paymentKey, paymentInstrument, paymentCents, surchargeCents, isPartialPayment, paymentOption, callback);
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
