/*
 * Lets the rewards membership progress dialog fragment's doSubmit be posted or scheduled as a
 * Runnable; run calls it with no arguments.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.RewardsMembershipFormFragment.AddRewardsMembershipProgressDialogFragment;

public final class ProgressDialogSubmitRunnable implements Runnable {
    public ProgressDialogSubmitRunnable(AddRewardsMembershipProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void run() {
        fragment.doSubmit();
    }

    private final AddRewardsMembershipProgressDialogFragment fragment;
}
