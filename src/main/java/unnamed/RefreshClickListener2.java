package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderListFragment;

/**
 * Click handler that asks the provider list to refresh.
 */
public final class RefreshClickListener2 implements View.OnClickListener {
    final ProviderListFragment fragment;

    public RefreshClickListener2(ProviderListFragment providerListFragment) {
        this.fragment = providerListFragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.refresh();
    }
}
