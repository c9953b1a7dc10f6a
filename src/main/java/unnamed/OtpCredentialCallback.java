/*
 * Ends an add-OTP-credential request: on success or error it dismisses the fragment's mDialog,
 * clears inFlight and forwards the response code and strings to listener if one is set.
 */
package unnamed;

import au.com.brasazo.ui.settings.fragments.AddOTPCredentialProgressDialogFragment;

public final class OtpCredentialCallback implements SuccessCallback {

    public final void onSuccess(int responseCode, String headers, String body) {
        // mDialog is dismissed with no null or activity check, so the dialog must still exist when
        // either callback fires.
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if(fragment.listener != null) {
            fragment.listener.onAddCredentialResponse(responseCode, headers, body);
        }
        return;
    }

    public final void onError(int responseCode, String errorTag, String errorBody) {
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if(fragment.listener != null) {
            fragment.listener.onAddCredentialError(responseCode, errorTag, errorBody);
        }
        return;
    }

    public OtpCredentialCallback(AddOTPCredentialProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    final AddOTPCredentialProgressDialogFragment fragment;
}
