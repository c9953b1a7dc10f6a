/*
 * Builds the JSON bodies for a credit card payment from a document id, key name, amounts in cents
 * and a payment instrument. toJSON builds the full payment request for a document, and
 * toAdhocPaymentsJSON builds a smaller body holding only the card type and card data. In both,
 * when the instrument holds a full card number, its cardInfoString is passed with the key to the
 * encrypter and the result is sent. Otherwise toJSON sends the saved instrument id instead.
 */
package au.com.brasazo.models;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PayloadEncrypter;

/**
 * POJO responsible for generating the json used to send the payment.
 */
public class CreditCardPayment
{
    private final String documentId;

    private final String paymentKeyName;

    private final PaymentKey key;

    private final CreditCardPaymentInstrument paymentInstrument;

    private final int paymentAmountInCents;

    private final int surchargeAmountInCents;

    private final boolean isPartialPayment;

    private final String cardTypeName;

    private PayloadEncrypter encryptor;

    public CreditCardPayment(
            String documentId,
            String paymentKeyName,
            PayloadEncrypter encryptor,
            PaymentKey key,
            CreditCardPaymentInstrument paymentInstrument,
            int paymentAmountInCents,
            int surchargeAmountInCents,
            boolean isPartialPayment,
            String cardTypeName
    )
    {
        this.documentId = documentId;
        this.paymentKeyName = paymentKeyName;
        this.key = key;
        this.paymentInstrument = paymentInstrument;
        this.paymentAmountInCents = paymentAmountInCents;
        this.surchargeAmountInCents = surchargeAmountInCents;
        this.isPartialPayment = isPartialPayment;
        this.cardTypeName = cardTypeName;
        this.encryptor = encryptor;
    }

    public JSONObject toJSON() throws JSONException {

        JSONObject json = new JSONObject();
        json.put("paymentTransactionType", "InChannel");
        // Amounts go out as decimal strings of cents, not JSON numbers.
        json.put("surchargeAmount", String.format("%d", surchargeAmountInCents));
        // A partial payment leaves the document marked "Unpaid".
        json.put("mailBoxContentPostPaymentStatus", isPartialPayment ? "Unpaid" : "Paid");
        json.put("mailBoxContentId", documentId);
        // The total includes the surcharge: 5000 and 150 give paymentAmount "5150" while
        // surchargeAmount is "150".
        json.put("paymentAmount", String.format("%d", paymentAmountInCents + surchargeAmountInCents));
        json.put("requestKeyId", paymentKeyName);

        JSONObject instrumentInfo = new JSONObject();

        // paymentInstrumentType is only set in this branch. A saved instrument is identified by
        // its id alone.
        if (paymentInstrument.isCardNumberKnown()) {
            json.put("paymentInstrumentType", cardTypeName);
            instrumentInfo.put("encryptedCreditCardInfo", encryptor.encrypt(paymentInstrument.cardInfoString(), key));
        }
        else {
            instrumentInfo.put("paymentInstrumentId", paymentInstrument.paymentInstrumentId);
        }
        json.put("paymentInstrumentInfo", instrumentInfo);

        return json;
    }

    public JSONObject toAdhocPaymentsJSON() throws JSONException {
        JSONObject json = new JSONObject();

        JSONObject paymentInstrumentJson = new JSONObject();
        // cardTypeName must be non-null; "Visa" becomes "VISA".
        paymentInstrumentJson.put("creditCardType", cardTypeName.toUpperCase());

        // Without a known card number the body carries only creditCardType.
        if(paymentInstrument.isCardNumberKnown()){
            paymentInstrumentJson.put("creditCard", encryptor.encrypt(paymentInstrument.cardInfoString(), key));
        }

        json.put("paymentInstrument", paymentInstrumentJson);

        return json;
    }
}
