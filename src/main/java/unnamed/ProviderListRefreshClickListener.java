/*
 * Forwards each click on the view it is attached to into a refresh of the provider list fragment
 * it was built with; it keeps no other state.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderListFragment;

/**
 * Click handler that asks the provider list to refresh.
 */
public final class ProviderListRefreshClickListener implements View.OnClickListener {
    final ProviderListFragment fragment;

    public ProviderListRefreshClickListener(ProviderListFragment providerListFragment) {
        this.fragment = providerListFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refresh();
    }
}
