/*
 * Click handler that starts payment through the bill summary fragment by calling onPayClick with
 * false.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class PayClickListener
    implements android.view.View.OnClickListener
{

    public PayClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.onPayClick(false);
    }

    final BillSummaryFragment fragment;
}
