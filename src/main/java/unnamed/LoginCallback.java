/*
 * Routes an authentication result to the login progress dialog fragment. On success it closes the
 * dialog, clears inFlight and reports code 200 to the listener. An "MFA_RISKY_9999" error keeps
 * the dialog open and copies the credential and MFA event details onto the fragment. It then
 * either continues to MFA or requests a one-time code with authListener. Any other error closes
 * the dialog and forwards the failure.
 */
package unnamed;

import au.com.brasazo.ui.login.LoginFragment.LoginProgressDialogFragment;

import com.google.gson.JsonObject;

public final class LoginCallback implements AuthResponseHandler {
    final LoginProgressDialogFragment fragment;
    final SuccessCallback authListener;

    public LoginCallback(LoginProgressDialogFragment fragment, SuccessCallback authListener) {
        this.fragment = fragment;
        this.authListener = authListener;
    }

    @Override
    public final void notifyResponse(String userId, JsonObject userProps) {
        fragment.mDialog.dismiss();
        fragment.inFlight = false;
        if (fragment.listener != null) {
            fragment.listener.onResponse(200, userId, userProps);
        }
    }

    @Override
    public final void notifyError(int errorCode, String errorString, AuthFailure response) {
        // The failure is stored before branching, so the fragment keeps it on both the MFA path
        // and the plain error path.
        fragment.mEvent = response;
        // A risky login needs a second factor before it can complete
        if ("MFA_RISKY_9999".equals(response.errorCode)) {
            fragment.credentialId = response.credentialId;
            fragment.credentialType = response.credentialType;
            fragment.loginId = response.loginId;
            fragment.mfaEventId = response.mfaEventId;
            if (response.canContinueToMfa) {
                fragment.continueToMfa();
            } else {
                fragment.authClient.generateOtp(fragment.appContext, fragment.credentialId, fragment.credentialType, fragment.loginId, authListener);
            }
        } else {
            fragment.mDialog.dismiss();
            fragment.inFlight = false;
            if (fragment.listener != null) {
                fragment.listener.onError(errorCode, errorString, response);
            }
        }
    }
}
