package unnamed;

import au.com.brasazo.models.Bill;
import au.com.brasazo.ui.mail.fragments.BillsFragment;

import java.util.List;

/**
 * Appends a loaded page of bills to the fragment's list, then binds the list.
 */
public final class BillsCallback implements ListCallback<Bill> {
    final BillsFragment fragment;

    public BillsCallback(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(List<Bill> list) {
        // Only the new page is bound: bindResponse appends billList to the rows already shown.
        fragment.billList = list;
        fragment.bindResponse(true);
    }

    @Override
    public final void onError(int responseCode, String message, String url) {
        fragment.handleError(responseCode, message);
    }
}
