/*
 * Function that inserts a label string into a format string taken from the fragment's resources
 * and returns the result. A non-String input fails the cast.
 */
package unnamed;

import au.com.brasazo.ui.bill.CreditCardPaymentMethodFragment;

public final class PaymentLabelFormatter implements Function {
    final CreditCardPaymentMethodFragment fragment;

    public PaymentLabelFormatter(CreditCardPaymentMethodFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final Object apply(Object label) {
        String s = (String) label;
        return String.format(fragment.getResources().getString(2131296536), s);
    }
}
