/*
 * Tab handler for a ProviderDetailsFragment with two content frames. Index 0 gives tabFrame1 the
 * visibility value 0 and tabFrame2 the value 8; any other index swaps them, so a third tab would
 * also select tabFrame2. It always returns true.
 */
package unnamed;

import au.com.brasazo.ui.providers.ProviderDetailsFragment;
import au.com.brasazo.ui.views.TabContainerView;
import au.com.brasazo.ui.views.TabContainerView.TabView;

public final class ProviderTabClickListener implements TabSelectionListener {
    final ProviderDetailsFragment fragment;

    public ProviderTabClickListener(ProviderDetailsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTabClick(TabContainerView tabSelectionView, TabView tabPosition, int index) {
        if (index == 0) {
            this.fragment.tabFrame1.setVisibility(0);
            this.fragment.tabFrame2.setVisibility(8);
        }
        else {
            this.fragment.tabFrame1.setVisibility(8);
            this.fragment.tabFrame2.setVisibility(0);
        }
        return true;
    }
}
