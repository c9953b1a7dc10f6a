/*
 * Click handler that asks the bill summary fragment to show its mark-as-paid dialog.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class MarkAsPaidClickListener
    implements android.view.View.OnClickListener
{

    public MarkAsPaidClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.showMarkAsPaidDialog();
    }

    final BillSummaryFragment fragment;
}
