/*
 * Opens the bill summary fragment's document in DocumentReaderActivity, passing the bill, its
 * content URL and whether the bill came from personal storage.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.docs.DocumentReaderActivity;

public final class DocumentOpenClickListener
    implements android.view.View.OnClickListener
{

    public DocumentOpenClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onClick(View view)
    {
        // The path is getApiUrl() + "/documents/" + contentId + "/content".
        String s = fragment.config.getApiUrl() + "/documents/" + fragment.bill.contentId + "/content";
        // The mode passed on is 1 for a bill the user did not upload and 2 for one the user
        // uploaded.
        int i=1;
        if (fragment.bill.userUpload)
        	i=2;
        DocumentReaderActivity.handleRequestWithReponse(fragment, "Bill Details", fragment.bill.contentId, s, fragment.bill, i, fragment.isFromPersonalStorage, 1);
    }

    final BillSummaryFragment fragment;
}
