package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;

/**
 * <p>
 * Accepts a type when the owning selector accepts its name.
 */
final class AcceptedNameFilter implements Function<PaymentInstrumentType, Boolean> {
    final PaymentInstrumentSelector owner;

    AcceptedNameFilter(PaymentInstrumentSelector paymentInstrumentSelector) {
        this.owner = paymentInstrumentSelector;
    }

    @Override
    public final Boolean apply(PaymentInstrumentType paymentInstrumentType) {
        // Delegates to the owning selector, so the result follows its excludedTypes; a null name
        // is rejected.
        return this.owner.isAccepted(paymentInstrumentType.name);
    }
}
