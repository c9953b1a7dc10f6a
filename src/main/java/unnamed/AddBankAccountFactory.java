package unnamed;

import au.com.brasazo.ui.settings.fragments.AddBankAccountFragment;
import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class AddBankAccountFactory implements Function {
    public AddBankAccountFactory(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    /**
     * obj must be a Boolean, or the cast throws ClassCastException.
     */
    @Override
    public final Object apply(Object obj) {
        return AddBankAccountFragment.newInstance((Boolean) obj);
    }

    private final PaymentInstrumentListFragment fragment;
}
