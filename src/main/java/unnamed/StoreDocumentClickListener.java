/*
 * Click handler that starts storing the summary fragment's document.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class StoreDocumentClickListener
    implements android.view.View.OnClickListener
{

    public StoreDocumentClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The view is disabled before the store begins, so further taps do not start it again.
        view.setEnabled(false);
        fragment.beginStoreDocument();
    }

    final BillSummaryFragment fragment;
}
