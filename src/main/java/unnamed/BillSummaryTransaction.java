/*
 * Runs when a pane switch completes and shows one bill's summary in the container view 2131624183.
 * It drops any previous viewer fragment, creates a summary for the bill's contentId and commits a
 * replace tagged "Details". If the fragment is no longer attached to an activity, nothing happens.
 */
package unnamed;

import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.mail.fragments.BillsFragment;

public final class BillSummaryTransaction implements CompletionListener {
    final BillsFragment fragment;
    final Bill bill;

    public BillSummaryTransaction(BillsFragment fragment, Bill bill) {
        this.fragment = fragment;
        this.bill = bill;
    }

    @Override
    public final void onComplete() {
        if (fragment.getActivity() != null) {
            FragmentTransaction transaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            if (fragment.viewerFragment != null) {
                if (fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Details") != null && fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Details").isAdded()) {
                    fragment.config.getDomain();
                    transaction.remove(fragment.viewerFragment);
                }
                // The old reference is cleared even when no added "Details" fragment was found,
                // because the new summary is assigned just below.
                fragment.viewerFragment = null;
            }
            fragment.viewerFragment = BillSummaryFragment.newInstance(bill.contentId, false);
            transaction.replace(2131624183, fragment.viewerFragment, "Details");
            // The back-stack name "Details" is the entry the UI controllers' hideKeyboard looks
            // for on top of the stack.
            transaction.addToBackStack("Details");
            transaction.commit();
        }
    }
}
