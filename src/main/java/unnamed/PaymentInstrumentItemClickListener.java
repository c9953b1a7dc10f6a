/*
 * Forwards a tap on a row of the payment instrument list to the fragment, passing only the clicked
 * position; the view and row id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.settings.fragments.pi.PaymentInstrumentListFragment;

public final class PaymentInstrumentItemClickListener implements AdapterView.OnItemClickListener {
    public PaymentInstrumentItemClickListener(PaymentInstrumentListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        fragment.onPerformPaymentInstrumentAction(i);
    }

    private final PaymentInstrumentListFragment fragment;
}
