/*
 * Stores the provider list for the bills fragment. It binds only when this response brings the
 * syncCounter it shares with BillListCallback to zero, so binding waits for the later of the two.
 * Errors go to handleError.
 */
package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.ui.mail.fragments.BillsFragment;

import java.util.List;

public final class ProviderListCallback implements ListCallback<Provider> {
    final BillsFragment fragment;

    public ProviderListCallback(BillsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(List<Provider> list) {
        fragment.providerList = list;
        if (fragment.syncCounter.decrementAndGet() == 0) {
            fragment.bindResponse(true);
        }
    }

    @Override
    public final void onError(int responseCode, String message, String url) {
        fragment.handleError(responseCode, message);
    }
}
