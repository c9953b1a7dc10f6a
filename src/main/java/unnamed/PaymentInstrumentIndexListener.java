/*
 * Receives load-more notifications for the payment instrument list; onLoadMore takes the new index
 * and has an empty body.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class PaymentInstrumentIndexListener implements AdapterListener {
    public PaymentInstrumentIndexListener(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onLoadMore(int newIndex) {
    }

    private final PaymentInstrumentListFragment fragment;
}
