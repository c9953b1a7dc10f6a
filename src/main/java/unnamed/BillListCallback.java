/*
 * Stores the bill list from a refresh in the bills fragment and binds it only when this response
 * brings the shared syncCounter to zero. Errors go to the fragment's handleError.
 */
package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.mail.fragments.BillsFragment;

import java.util.List;

public final class BillListCallback implements ListCallback<Bill> {
    final BillsFragment fragment;

    public BillListCallback(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(List<Bill> list) {
        // Replaces the list outright; refresh has emptied the rows shown.
        fragment.billList = list;
        // ProviderListCallback decrements the same counter, so whichever of the two arrives last
        // triggers bindResponse.
        if (fragment.syncCounter.decrementAndGet() == 0) {
            fragment.bindResponse(true);
        }
    }

    @Override
    public final void onError(int responseCode, String message, String url) {
        fragment.handleError(responseCode, message);
    }
}
