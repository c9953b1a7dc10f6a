/*
 * Opens the rewards disclaimer as a webview dialog on click, through the activity's support
 * fragment manager. It passes a dialog tag, layout, title and a new button listener to
 * DialogUtils.showDialog.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.R;
import au.com.brasazo.ui.settings.fragments.RewardsMembershipFormFragment;

public final class RewardsDisclaimerClickListener implements View.OnClickListener {
    public RewardsDisclaimerClickListener(RewardsMembershipFormFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onClick(View view) {
        DialogUtils.showDialog(fragment.getActivity().getSupportFragmentManager(), "DIALOG_REWARDS_DISCLAIMER", R.layout.simple_webview_dialog_fragment, true, "Rewards information", 1048576, new RewardsDisclaimerDialogListener(this));
    }

    private final RewardsMembershipFormFragment fragment;
}
