/*
 * Click handler for saving. It records a UX event through the fragment's ga field before calling
 * saveBillChanges, so the event is logged whether or not saving succeeds.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class SaveClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;

    public SaveClickListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.ga.trackEvent("UX", "Bill Summary Screen", "Clicked Save Button (ActionBar)");
        this.fragment.saveBillChanges();
    }
}
