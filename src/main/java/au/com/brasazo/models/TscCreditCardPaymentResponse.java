/*
 * Plain model of the card gateway's reply to a payment. The success flag tells which half of the
 * nested Payment to read: an error code, or the receipt details. mapToCreditCardPaymentResponse
 * turns the receipt half into the app's own CreditCardPaymentResponse.
 */
package au.com.brasazo.models;

/**
 * The card gateway's answer to a credit card payment; a failed one carries an error code.
 */
public class TscCreditCardPaymentResponse
{
    public boolean success;
    public Payment payment;

    public boolean isSuccess()
    {
        return success;
    }

    public Payment getPayment()
    {
        return payment;
    }

    /** The receipt's view of a successful payment. */
    public CreditCardPaymentResponse mapToCreditCardPaymentResponse()
    {
        // This reads payment's fields directly, so it needs a non-null payment. The error code is
        // not copied, since the receipt only describes a payment that went through.
        CreditCardPaymentResponse response = new CreditCardPaymentResponse();
        response.receiptNumber = payment.receiptNumber;
        response.transactionReferenceNumber = payment.transactionReferenceNumber;
        response.paymentAmount = payment.paymentAmount;
        response.paymentInstrumentDescription = payment.paymentInstrumentDescription;
        response.paymentInstrumentDescriptionIntro = payment.paymentInstrumentDescriptionIntro;
        return response;
    }

    public static class Payment
    {
        public String errorCode;
        public String receiptNumber;
        public String transactionReferenceNumber;
        public String paymentAmount;
        public String paymentInstrumentDescription;
        public String paymentInstrumentDescriptionIntro;

        public String getErrorCode()
        {
            return errorCode;
        }
    }
}
