/*
 * AdapterListener tied to a RewardsFragment. Its onLoadMore receives a selected index and takes no
 * action on it.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.RewardsFragment;

public final class RewardsSelectionListener implements AdapterListener {
	final RewardsFragment fragment;

	public RewardsSelectionListener(RewardsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onLoadMore(int selectedIndex) {
	}
}
