/*
 * Finishes a rewards-membership request for its progress dialog fragment: both outcomes close the
 * dialog, clear the fragment's inFlight flag and pass the result on to the fragment's listener.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.RewardsMembershipFormFragment.AddRewardsMembershipProgressDialogFragment;

public final class MembershipProgressCallback implements SuccessCallback {
    public MembershipProgressCallback(AddRewardsMembershipProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String responseContent) {
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        fragment.listener.onResponse(statusCode, statusMessage, responseContent);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        // Nothing happens on error once the fragment has no activity. The dialog is dismissed only
        // if present and showing, and the listener is called only if set.
        if (fragment.getActivity() != null) {
            if (fragment.mDialog != null && fragment.mDialog.isShowing()) {
                fragment.mDialog.dismiss();
            }
            fragment.inFlight = false;
            // A blank status message is replaced by "Error" so the listener always gets text.
            if (StringUtils.isEmpty(statusMessage)) {
                statusMessage = "Error";
            }
            if (fragment.listener != null) {
                fragment.listener.onError(statusCode, statusMessage, data);
            }
        }
    }

    private final AddRewardsMembershipProgressDialogFragment fragment;
}
