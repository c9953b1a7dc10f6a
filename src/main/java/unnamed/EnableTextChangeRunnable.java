/*
 * Sets the fragment's raiseTextChanged flag when run. Until then NotesTextWatcher ignores edits,
 * so text set earlier is not counted as a change.
 */
package unnamed;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class EnableTextChangeRunnable implements Runnable {
    final BillSummaryFragment fragment;

    public EnableTextChangeRunnable(BillSummaryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        this.fragment.raiseTextChanged = true;
    }
}
