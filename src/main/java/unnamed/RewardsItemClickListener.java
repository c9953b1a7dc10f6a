/*
 * Forwards taps on a rewards list row to RewardsFragment.performItemClickAction with the row
 * position. The clicked view and row id are not used.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.settings.fragments.RewardsFragment;

public final class RewardsItemClickListener implements AdapterView.OnItemClickListener {
	final RewardsFragment fragment;

	public RewardsItemClickListener(RewardsFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		fragment.performItemClickAction(position);
	}
}
