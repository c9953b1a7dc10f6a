/*
 * Handles the reply to an MFA registration request. Success does not close the progress dialog;
 * instead it moves on to the security-code entry screen, using the dialog's phone number, the
 * SMS_OTP method and the login identifier. Failure dismisses the dialog, clears inFlight and
 * reports to the listener.
 */
package unnamed;

import au.com.brasazo.ui.mfa.RegisterMFAProgressDialogFragment;

public final class RegisterMfaSmsHandler implements SuccessCallback {
    final SuccessCallback delegate;
    final RegisterMFAProgressDialogFragment dialog;

    public RegisterMfaSmsHandler(RegisterMFAProgressDialogFragment registerMFAProgressDialogFragment, SuccessCallback successCallback) {
        this.dialog = registerMFAProgressDialogFragment;
        this.delegate = successCallback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        this.dialog.newMfaEnterSecurityFragment(this.dialog.phoneNumber, "SMS_OTP", this.dialog.loginIdentifier);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.listener != null) {
            this.dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
