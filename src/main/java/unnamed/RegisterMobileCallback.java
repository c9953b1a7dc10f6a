/*
 * Result of registering a new mobile number. On success, MobileNumberSetupFragment moves to the
 * OTP entry screen for the number kept at construction. On failure, an error dialog titled with
 * the reason phrase asks the user to try again later.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.MobileNumberSetupFragment;

public final class RegisterMobileCallback implements SuccessCallback {
	final MobileNumberSetupFragment fragment;
	final String phoneNumber;

	public RegisterMobileCallback(MobileNumberSetupFragment fragment, String phoneNumber) {
		this.fragment = fragment;
		this.phoneNumber = phoneNumber;
	}

	@Override
	public final void onSuccess(int statusCode, String message, String responseBody) {
		fragment.showEnterOtpScreen(phoneNumber);
	}

	@Override
	public final void onError(int statusCode, String reasonPhrase, String errorBody) {
		DialogUtils.showErrorDialog(fragment.getActivity(), reasonPhrase, "Registering your new mobile number failed. Please try again later.");
	}
}
