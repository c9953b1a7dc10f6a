/*
 * Opens the chosen document's bill summary in the details container, replacing any viewer already
 * shown. Nothing happens when the fragment has no activity.
 */
package unnamed;

import au.com.brasazo.R;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.models.Document;
import au.com.brasazo.ui.bill.BillSummaryFragment;
import au.com.brasazo.ui.personalstorage.PersonalStorageFragment;

public final class ViewDocumentAction implements CompletionListener {
    final PersonalStorageFragment fragment;
    final Document document;

    public ViewDocumentAction(PersonalStorageFragment fragment, Document document) {
        this.fragment = fragment;
        this.document = document;
    }

    @Override
    public final void onComplete() {
        PersonalStorageFragment fragment = this.fragment;
        Document document = this.document;
        if (fragment.getActivity() != null) {
            // This transaction is begun first but committed last, after the separate removal
            // transaction below.
            FragmentTransaction fragmentTransaction = fragment.getActivity().getSupportFragmentManager().beginTransaction();
            Fragment fragmentByTag = fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Viewer");
            // Drop any viewer that is already showing before replacing it
            if (fragmentByTag != null && fragmentByTag.isAdded()) {
                fragment.config.reset();
                fragment.getActivity().getSupportFragmentManager().beginTransaction().remove(fragment.getActivity().getSupportFragmentManager().findFragmentByTag("Viewer")).commit();
            }
            // The new fragment takes the "Viewer" tag so the next call can find and remove it. The
            // "Details" back stack entry lets back navigation undo the replace.
            fragmentTransaction.replace(R.id.detailsFragmentContainer, BillSummaryFragment.newInstance(document.contentId, true), "Viewer");
            fragmentTransaction.addToBackStack("Details");
            fragmentTransaction.commit();
        }
    }
}
