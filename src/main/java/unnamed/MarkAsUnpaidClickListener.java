/*
 * Click handler that marks the summary fragment's bill as unpaid.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class MarkAsUnpaidClickListener
    implements android.view.View.OnClickListener
{

    public MarkAsUnpaidClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // Disabling the view first blocks repeated taps while markAsUnpaid runs.
        view.setEnabled(false);
        fragment.markAsUnpaid();
    }

    final BillSummaryFragment fragment;
}
