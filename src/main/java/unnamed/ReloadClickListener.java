/*
 * Click handler that calls loadBill on BillSummaryFragment, the same reload CancelPaymentCallback
 * triggers after a cancellation.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class ReloadClickListener implements View.OnClickListener {
    final BillSummaryFragment fragment;

    public ReloadClickListener(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        this.fragment.loadBill();
    }
}
