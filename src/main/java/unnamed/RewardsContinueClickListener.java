/*
 * Calls the rewards fragment's onContinue for any click, regardless of which view was clicked.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.settings.fragments.RewardsFragment;

public final class RewardsContinueClickListener implements View.OnClickListener {
    public RewardsContinueClickListener(RewardsFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        fragment.onContinue();
    }

    private final RewardsFragment fragment;
}
