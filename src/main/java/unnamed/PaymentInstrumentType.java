package unnamed;

/**
 * How a payment's instrument was chosen, as the receipt reports it: a saved one, one entered for
 * this payment, or not known.
 */
public enum PaymentInstrumentType
{
    EXISTING, NEW, NA
}
