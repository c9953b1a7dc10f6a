/*
 * Completes a rewards item delete request. On success or error it dismisses the fragment's dialog
 * and clears inFlight. If a listener is set, it then forwards the response or error details
 * together with the Bundle supplied at construction, passed through unchanged.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.settings.fragments.RewardsFragment.RewardsItemDeleteDialogFragment;

public final class RewardsDeleteDialogCallback implements SuccessCallback {
    public RewardsDeleteDialogCallback(RewardsItemDeleteDialogFragment fragment, Bundle bundle) {
        this.fragment = fragment;
        this.bundle = bundle;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if (fragment.mListener != null) {
            fragment.mListener.onNetworkProgressDialogUpdateSuccess(responseBody, bundle);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if (fragment.mListener != null) {
            fragment.mListener.onNetworkProgressDialogUpdateError(statusCode, statusMessage, errorBody, bundle);
        }
    }

    private final RewardsItemDeleteDialogFragment fragment;
    private final Bundle bundle;
}
