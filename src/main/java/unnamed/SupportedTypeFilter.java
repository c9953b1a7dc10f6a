/*
 * Filter over payment instrument types that drops the bank-account and POLi entries from the sets
 * it is applied to.
 */
package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;

/**
 * <p> Rejects the BankAccount and POLi types.
 */
final class SupportedTypeFilter implements Function<PaymentInstrumentType, Boolean> {
    @Override
    public final Boolean apply(PaymentInstrumentType paymentInstrumentType) {
        // A null name equals neither literal, so it passes.
        return !"BankAccount".equals(paymentInstrumentType.name) && !"POLi".equals(paymentInstrumentType.name);
    }
}
