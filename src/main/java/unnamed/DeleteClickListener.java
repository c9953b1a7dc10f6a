/*
 * Click handler that begins deleting a bill by showing the summary fragment's delete dialog.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class DeleteClickListener
    implements android.view.View.OnClickListener
{

    public DeleteClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The clicked view is disabled first, so further taps cannot open more dialogs.
        view.setEnabled(false);
        fragment.showDeleteDialog();
    }

    final BillSummaryFragment fragment;
}
