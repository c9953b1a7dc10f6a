/*
 * Handles the user-profile save of the mobile number. Any response posts an event asking for the
 * Settings fragment to become active. An error shows the server message with a fixed failure text.
 */
package unnamed;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class SaveMobileNumberResponseCallback implements ValueCallback {
    final NewMFAEnterSecurityCodeFragment fragment;

    public SaveMobileNumberResponseCallback(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onResponse(Object response) {
        this.fragment.messageBus.post(new RequestChangeActiveFragmentEvent("Settings"));
    }

    @Override
    public final void onError(int code, String message, String response) {
        DialogUtils.showErrorDialog(this.fragment.getActivity(), message, "Saving mobile number failed. Please try again later.");
    }
}
