/*
 * Opens the tapped superseded bill in a new BillSummaryFragment that replaces the current one
 * through an animated transaction, which the back button can undo.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.ui.bill.BillSummaryFragment;

public final class SupersededBillClickListener
    implements android.widget.AdapterView.OnItemClickListener
{

    public SupersededBillClickListener(BillSummaryFragment billsummaryfragment)
    {
        fragment = billsummaryfragment;
    }

    @Override
    public final void onItemClick(AdapterView<?> adapterview, View view, int i, long l)
    {
        FragmentTransaction fragmenttransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
        fragmenttransaction.setCustomAnimations(0x7f040003, 0x7f040004, 0x7f040003, 0x7f040004);
        // The new fragment is built from the contentId of the tapped bill, with false as its
        // second argument.
        BillSummaryFragment billsummaryfragment = BillSummaryFragment.newInstance(fragment.mSupersededBillAdapter.getBill(i).contentId, false);
        // isHostedInDetailsPane chooses which of two containers receives the new fragment.
        fragmenttransaction.replace(fragment.isHostedInDetailsPane ? 0x7f0e00f7 : 0x7f0e0028, billsummaryfragment);
        // The transaction is recorded on the back stack as "DetailsSuperseded", so pressing back
        // returns to the previous bill.
        fragmenttransaction.addToBackStack("DetailsSuperseded");
        fragmenttransaction.show(billsummaryfragment);
        fragmenttransaction.commit();
    }

    final BillSummaryFragment fragment;
}
