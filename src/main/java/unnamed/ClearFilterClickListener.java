/*
 * Click handler on a ProviderListFragment that clears its filter and then empties the search
 * view's query; the false argument tells SearchView not to submit the empty query.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.providers.ProviderListFragment;

public final class ClearFilterClickListener implements View.OnClickListener {
    final ProviderListFragment fragment;

    public ClearFilterClickListener(ProviderListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View v) {
        this.fragment.clearFilter();
        this.fragment.searchView.setQuery("", false);
    }
}
