package unnamed;

/**
 * How a bill was paid, as the receipt reports it: by card, from a bank account, outside the app
 * with POSTbillpay, or not known.
 */
public enum PaymentMethod
{
    CARD, ACCOUNT, POSTBILL_PAY, NA
}
