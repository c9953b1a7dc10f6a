/*
 * Middle step of an immediate payment. Once the payment key loads, it reads the key and key name
 * from the map PaymentKeyLoadCallback builds, then submits either a credit card or a bank account
 * payment, chosen by the runtime type of the instrument held by the parent
 * PaymentRuleCheckCallback. All payment details come from that parent. The next callback is given
 * this object so it can reach the parent's service and correlation id.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentKey;

import java.net.HttpURLConnection;
import java.util.HashMap;

final class PaymentKeyCallback implements ValueCallback {


    final PaymentRuleCheckCallback parentCallback;

    PaymentKeyCallback(PaymentRuleCheckCallback parentCallback) {
        this.parentCallback = parentCallback;
    }

    @Override
    public void onResponse(Object value) {

        // The map must carry "keyName" and "key" as PaymentKeyLoadCallback puts them; a missing
        // entry gives null here.
        HashMap<String, Object> keyMap = (HashMap<String, Object>) value;

        String keyName = (String) keyMap.get("keyName");
        PaymentKey key  = (PaymentKey) keyMap.get("key");

        // An instrument of neither type leads to no submission, and no result or failure is
        // recorded.
        if (parentCallback.paymentInstrument instanceof CreditCardPaymentInstrument) {
            parentCallback.paymentService.submitCreditCardPayment(parentCallback.requestData, parentCallback.payerName, parentCallback.payerReference, keyName, key, (CreditCardPaymentInstrument) parentCallback.paymentInstrument, parentCallback.paymentCents, parentCallback.surchargeCents, parentCallback.isPartialPayment, parentCallback.paymentOption, new CreditCardPaymentCallback(PaymentKeyCallback.this));
        } else if (parentCallback.paymentInstrument instanceof BankAccountPaymentInstrument) {
            // The bank account submission uses the key name but neither the key itself nor the
            // payer reference.
            parentCallback.paymentService.submitBankAccountPayment(parentCallback.requestData, parentCallback.payerName, keyName, (BankAccountPaymentInstrument) parentCallback.paymentInstrument, parentCallback.paymentCents, parentCallback.surchargeCents, parentCallback.isPartialPayment, parentCallback.paymentOption, new BankAccountPaymentCallback(PaymentKeyCallback.this));
        }
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        // A 401 posts an UnauthorizedEvent and records no failure; other errors are recorded under
        // the parent's correlation id.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            parentCallback.paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            parentCallback.paymentService.recordFailure(statusCode, statusMessage, responseBody, parentCallback.correlationId);
        }
    }
}
