/*
 * Wraps the fragment's doSubmit call in a Runnable, so the submit can be handed to code that runs
 * it later rather than inline.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddOTPCredentialProgressDialogFragment;

public final class AddOtpSubmitRunnable implements Runnable {
	final AddOTPCredentialProgressDialogFragment fragment;

	public AddOtpSubmitRunnable(AddOTPCredentialProgressDialogFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void run() {
		fragment.doSubmit();
	}
}
