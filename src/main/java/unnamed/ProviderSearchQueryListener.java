/*
 * Filters the provider list from a search view. Each text change applies the text as a filter, or
 * clears the filter when the text is empty. A submit hides the soft keyboard, then applies the
 * query.
 */
package unnamed;

import android.view.inputmethod.InputMethodManager;
import android.widget.SearchView;

import au.com.brasazo.ui.providers.ProviderListFragment;

public final class ProviderSearchQueryListener implements SearchView.OnQueryTextListener {
    final ProviderListFragment fragment;
    
    public ProviderSearchQueryListener(final ProviderListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final boolean onQueryTextChange(final String queryText) {
        if (queryText.length() > 0) {
            this.fragment.applyFilter(queryText);
        }
        else {
            this.fragment.clearFilter();
        }
        // Returning false leaves the search view free to run its own default handling as well.
        return false;
    }
    
    @Override
    public final boolean onQueryTextSubmit(final String query) {
        final InputMethodManager inputManager = (InputMethodManager) this.fragment.getActivity().getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(this.fragment.searchView.getWindowToken(), 0);
        this.fragment.applyFilter(query);
        return false;
    }
}
