package unnamed;

import au.com.brasazo.ui.settings.fragments.AddCreditCardFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class AddCreditCardFactory implements Function {
    public AddCreditCardFactory(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * obj must be a Boolean, or the cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return AddCreditCardFragment.newInstance((Boolean) obj);
    }

    private final PaymentInstrumentListFragment fragment;
}
