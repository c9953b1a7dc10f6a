/*
 * Click handler for the bills dashboard. It posts a RequestChangeActiveFragmentEvent on the
 * fragment's messageBus, asking for the active fragment to switch to the one keyed "Mail".
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.dashboard.bills.BillsDashboardFragment;

public final class BillsMailClickListener implements View.OnClickListener {
    final BillsDashboardFragment fragment;

    public BillsMailClickListener(BillsDashboardFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Mail"));
    }
}
