/*
 * Wraps AddCreditCardFragment.newInstance as a Function, so a caller holding only an Object can
 * turn a Boolean flag into a new add-credit-card fragment.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class AddCreditCardFactory implements Function {
    public AddCreditCardFactory(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * isFirstCard must be a Boolean, or the cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object isFirstCard) {
        return AddCreditCardFragment.newInstance((Boolean) isFirstCard);
    }

    private final PaymentInstrumentListFragment fragment;
}
