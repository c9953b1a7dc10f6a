/*
 * Handles the result of cancelling a pending email change for InfoFragment. An OK status that
 * carries an updated profile stores the profile, writes its email into the field, hides the
 * pending frame and confirms with a message dialog. Any other success result is ignored, and an
 * error shows a try-again dialog.
 */
package unnamed;

import android.os.Bundle;
import android.view.View;

import au.com.brasazo.models.UserProfile;
import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class EmailRestoreProgressListener implements NetworkProgressListener {
	final InfoFragment fragment;

	public EmailRestoreProgressListener(InfoFragment fragment) {
		this.fragment = fragment;
	}

	public EmailRestoreProgressListener(InfoFragment fragment, byte unused) {
		this(fragment);
	}

	@Override
	public final void onNetworkProgressDialogUpdateSuccess(String statusCode, Bundle extras) {
		// The status match ignores case, so "ok" counts as well.
		if (statusCode.equalsIgnoreCase("OK") && extras != null && extras.containsKey("updatedUserProfile")) {
			fragment.mUserProfile = (UserProfile) extras.getParcelable("updatedUserProfile");

			// Events are switched off around setText, so watchers that check enableRaiseEvents,
			// such as CabTextWatcher, ignore this programmatic change.
			fragment.enableRaiseEvents = false;
			fragment.emailText.setText(fragment.mUserProfile.email);
			fragment.enableRaiseEvents = true;

			fragment.emailPendingFrame.setVisibility(View.GONE);

			DialogUtils.showMessageDialog(fragment.getActivity(), "Original email restored", "The 'change email' request has been cancelled.");
		}
	}

	@Override
	public final void onNetworkProgressDialogUpdateError(int statusCode, String message, String responseBody, Bundle extras) {
		DialogUtils.showErrorDialog(fragment.getActivity(), "Error", "Unable to cancel pending request.\r\n\r\nPlease try again.");
	}
}
