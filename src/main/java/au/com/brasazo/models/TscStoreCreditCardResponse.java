package au.com.brasazo.models;

/**
 * The card gateway's answer to storing a credit card: the reference the stored card goes by.
 */
public class TscStoreCreditCardResponse
{
    public boolean success;
    public CreditCard creditCard;

    public boolean isSuccess()
    {
        return success;
    }

    public CreditCard getCreditCard()
    {
        return creditCard;
    }

    public static class CreditCard
    {
        public String paymentInstrumentRef;

        public String getPaymentInstrumentRef()
        {
            return paymentInstrumentRef;
        }
    }
}
