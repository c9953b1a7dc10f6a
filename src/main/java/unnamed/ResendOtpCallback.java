/*
 * Handles the resend-OTP result for the MFA code screen. Success notifies the fragment and then
 * starts its delayed re-enable of the resend button. Failure re-enables the button at once and
 * shows a dialog with the server message as its title.
 */
package unnamed;

import au.com.brasazo.ui.mfa.NewMFAEnterSecurityCodeFragment;

public final class ResendOtpCallback implements SuccessCallback {
    final NewMFAEnterSecurityCodeFragment fragment;

    public ResendOtpCallback(NewMFAEnterSecurityCodeFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(int code, String message, String response) {
        NewMFAEnterSecurityCodeFragment fragment = this.fragment;
        fragment.onResentOtpSuccess();
        fragment.enableResendButtonAfterDelay();
    }

    @Override
    public final void onError(int code, String message, String response) {
        NewMFAEnterSecurityCodeFragment fragment = this.fragment;
        fragment.resendSMSButton.setEnabled(true);
        DialogUtils.showErrorDialog(fragment.getActivity(), message, "Resending OTP failed , please try again.");
    }
}
