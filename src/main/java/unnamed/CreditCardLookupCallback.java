/*
 * Picks one saved credit card out of a PaymentInstruments result by matching its token against the
 * token given at construction, and delivers that card to the wrapped callback. A null result, a
 * null or empty card list and a missing match all produce the same error with status 200 and a
 * fixed message. The caller therefore sees a missing card as an error, never as a null value.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstruments;

final class CreditCardLookupCallback implements ValueCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;
    final String paymentInstrumentToken;

    CreditCardLookupCallback(PaymentManager paymentService, ValueCallback callback, String paymentInstrumentToken) {
        this.paymentService = paymentService;
        this.callback = callback;
        this.paymentInstrumentToken = paymentInstrumentToken;
    }

    @Override
    public void onResponse(Object value) {
        PaymentInstruments paymentInstruments = (PaymentInstruments) value;

        if (paymentInstruments == null || paymentInstruments.getCreditCards() == null || paymentInstruments.getCreditCards().isEmpty()) {
            callback.onError(200, "", "Unable to load payment instrument.");
            return;
        }

        for (CreditCardPaymentInstrument creditCard : paymentInstruments.getCreditCards()) {
            // A null requested token never matches, so the loop falls through to the error; e.g.
            // cards with tokens a and b and a requested b return the second card.
            if (paymentInstrumentToken != null && creditCard.paymentInstrumentToken.equals(paymentInstrumentToken)) {
                callback.onResponse(creditCard);
                return;
            }
        }

        // No credit card matches the requested token.
        callback.onError(200, "", "Unable to load payment instrument.");

    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        // The status message is replaced by an empty string; only the status and body pass on.
        callback.onError(statusCode, "", responseBody);
    }
}
