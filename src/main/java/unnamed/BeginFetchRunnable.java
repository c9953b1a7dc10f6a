/*
 * Wraps BeginPaymentDialog.beginFetch in a Runnable, so the fetch starts only when whatever holds
 * this object calls run.
 */
package unnamed;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class BeginFetchRunnable implements Runnable {
    final BillSummaryFragment.BeginPaymentDialog dialog;

    public BeginFetchRunnable(BillSummaryFragment.BeginPaymentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        this.dialog.beginFetch();
    }
}
