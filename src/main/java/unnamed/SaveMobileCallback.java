/*
 * Result of saving the mobile number. Success posts a RequestChangeActiveFragmentEvent for
 * "Settings" on the message bus, and the response value is ignored. Failure shows an error dialog
 * titled with the reason phrase.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.MobileNumberSetupFragment;

public final class SaveMobileCallback implements ValueCallback {
	final MobileNumberSetupFragment fragment;

	public SaveMobileCallback(MobileNumberSetupFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onResponse(Object response) {
		fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Settings"));
	}

	@Override
	public final void onError(int statusCode, String reasonPhrase, String errorBody) {
		DialogUtils.showErrorDialog(fragment.getActivity(), reasonPhrase, "Saving mobile number failed. Please try again later.");
	}
}
