/*
 * Opens the fragment's tooltip at tooltipUrl when the menu item is clicked.
 */
package unnamed;

import android.view.MenuItem;

import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class TooltipMenuItemClickListener implements MenuItem.OnMenuItemClickListener {


    @Override
    public final boolean onMenuItemClick(MenuItem menuItem) {
        fragment.showTooltipFragment(fragment.tooltipUrl);
        // Returning true tells Android the click is consumed, so no further handling of the item
        // runs.
        return true;
    }

    public TooltipMenuItemClickListener(ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    final ProviderVerifyIdentityFragment fragment;
}
