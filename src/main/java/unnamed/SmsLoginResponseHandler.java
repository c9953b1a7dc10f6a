/*
 * Handles the login reply for an SMS security code on a VerifyMFAProgressDialog. On success it
 * fills in and stores the user profile, session token, credentials and saved username. It then
 * calls createProfile with ProfileFetchCallback, which requests the activation code for the
 * delegate. On a failed login or a request error it closes the dialog if it is showing, clears
 * inFlight and notifies the listener.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class SmsLoginResponseHandler implements SuccessCallback {
    final SuccessCallback delegate;
    final VerifyMFAProgressDialog dialog;

    public SmsLoginResponseHandler(VerifyMFAProgressDialog verifyMFAProgressDialog, SuccessCallback successCallback) {
        this.dialog = verifyMFAProgressDialog;
        this.delegate = successCallback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // parse the login response JSON
        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        LoginResponseParser parser = new LoginResponseParser();
        LoginResult result = parser.parse(json);

        if (result.success) {
            // replaceFirst swaps the first "61" found anywhere in credentialId for "0"; for
            // example, "61123" becomes "0123".
            result.userProfile.phoneNumber = dialog.credentialId.replaceFirst("61", "0");
            dialog.mUserProfile = result.userProfile;
            dialog.mSessionToken = result.sessionToken;

            // Credentials and the profile with its token are stored before the username is saved
            // and before createProfile is called, so they are in place even if that later call
            // fails.
            dialog.authenticationManager.storeCredentials(new Credentials(dialog.username, dialog.password));
            dialog.getActivity();
            dialog.authenticationManager.setUserProfileWithToken(dialog.mUserProfile, dialog.mSessionToken);
            dialog.config.putString("SavedUsername", dialog.username);

            dialog.consumerAPIClient.createProfile(this, dialog.mUserProfile, new ProfileFetchCallback(this));
        } else {
            if (dialog.mDialog != null) {
                if (dialog.mDialog.isShowing()) {
                    dialog.mDialog.dismiss();
                }
            }
            dialog.inFlight = false;

            if (dialog.listener != null) {
                // The server's message and body are replaced: the listener gets a fixed retry
                // message and a null body.
                dialog.listener.onError(statusCode, "Could not validate sms code, please try again.", null);
            }
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        if (dialog.mDialog != null && dialog.mDialog.isShowing()) {
            dialog.mDialog.dismiss();
        }
        dialog.inFlight = false;

        if (dialog.listener != null) {
            dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
