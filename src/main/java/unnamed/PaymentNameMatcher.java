/*
 * Validator that passes a number only when the card type detected from it is a name the selector
 * accepts.
 */
package unnamed;

public final class PaymentNameMatcher extends BaseValidator {
    final PaymentInstrumentSelector selector;

    public PaymentNameMatcher(PaymentInstrumentSelector paymentInstrumentSelector, String string) {
        super(string);
        this.selector = paymentInstrumentSelector;
    }

    @Override
    public final boolean isValid(String number) {
        // If no type is detected and the result is null, isAccepted returns false.
        return this.selector.isAccepted(this.selector.nameConverter.detectCardType(number));

    }
}
