/*
 * Click handler that asks the bill summary fragment to show its cancel dialog; it keeps no state
 * other than that fragment.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class CancelPaymentClickListener
    implements android.view.View.OnClickListener
{

    public CancelPaymentClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        fragment.beginShowCancelDialog();
    }

    final BillSummaryFragment fragment;
}
