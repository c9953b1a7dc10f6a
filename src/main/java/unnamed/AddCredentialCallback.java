/*
 * Finishes an add-OTP-credential request for its dialog fragment. On success or error it dismisses
 * the progress dialog and clears the in-flight flag. It then forwards the status, message and body
 * to the fragment's listener, if one is set.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddOTPCredentialProgressDialogFragment;

public final class AddCredentialCallback implements SuccessCallback {
	final AddOTPCredentialProgressDialogFragment fragment;

	public AddCredentialCallback(AddOTPCredentialProgressDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onSuccess(int statusCode, String message, String responseBody) {
		fragment.mDialog.dismiss();
		fragment.inFlight = false;
		// With no listener set, the result is dropped once the dialog has closed.
		if (fragment.listener != null)
			fragment.listener.onAddCredentialResponse(statusCode, message, responseBody);
	}

	@Override
	public final void onError(int statusCode, String message, String errorBody) {
		fragment.mDialog.dismiss();
		fragment.inFlight = false;
		if (fragment.listener != null)
			fragment.listener.onAddCredentialError(statusCode, message, errorBody);
	}
}
