/*
 * Wraps AddBankAccountFragment.newInstance as a Function, so a caller holding only an Object can
 * turn a Boolean flag into a new add-bank-account fragment.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class AddBankAccountFactory implements Function {
    public AddBankAccountFactory(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * isFirstCard must be a Boolean, or the cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object isFirstCard) {
        return AddBankAccountFragment.newInstance((Boolean) isFirstCard);
    }

    private final PaymentInstrumentListFragment fragment;
}
