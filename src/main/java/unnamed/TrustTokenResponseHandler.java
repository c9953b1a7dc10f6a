/*
 * Second step of the login chain started by LoginTokenResponseHandler; it reaches the
 * VerifyMFAProgressDialog through that handler. It saves any trustToken in the reply. If the reply
 * parses as a successful login, it stores the profile, session token and credentials and calls
 * createProfile, with AuthCallback taking the result. A failed login or a request error closes the
 * dialog, clears inFlight and notifies the listener.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class TrustTokenResponseHandler implements SuccessCallback {

    final LoginTokenResponseHandler parent;

    TrustTokenResponseHandler(LoginTokenResponseHandler loginTokenResponseHandler) {
        this.parent = loginTokenResponseHandler;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        JsonElement trustToken = json.get("trustToken");
        // The token is saved as a secret before the login result is checked, so it is kept even
        // when the reply reports failure; a reply without trustToken skips the save.
        if (trustToken != null) {
            parent.dialog.config.putSecret("trustToken", trustToken.getAsString());
        }
        LoginResponseParser parser = new LoginResponseParser();
        LoginResult loginResult = parser.parse(json);

        if (loginResult.success) {
            // credentialId is copied as it is, with no prefix rewrite.
            loginResult.userProfile.phoneNumber = parent.dialog.credentialId;
            parent.dialog.mUserProfile = loginResult.userProfile;
            parent.dialog.mSessionToken = loginResult.sessionToken;

            parent.dialog.authenticationManager.storeCredentials(new Credentials(parent.dialog.username, parent.dialog.password));
            parent.dialog.getActivity();
            parent.dialog.authenticationManager.setUserProfileWithToken(parent.dialog.mUserProfile, parent.dialog.mSessionToken);
            parent.dialog.consumerAPIClient.createProfile(this, parent.dialog.mUserProfile, new AuthCallback(this));
        } else {
            if (parent.dialog.mDialog != null && parent.dialog.mDialog.isShowing()) {
                parent.dialog.mDialog.dismiss();
            }
            parent.dialog.inFlight = false;

            if (parent.dialog.listener != null) {
                // A fixed retry message and a null body replace what the server sent.
                parent.dialog.listener.onError(statusCode, "Could not validate sms code, please try again.", null);
            }
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        if (parent.dialog.mDialog != null && parent.dialog.mDialog.isShowing()) {
            parent.dialog.mDialog.dismiss();
        }
        parent.dialog.inFlight = false;
        if (parent.dialog.listener != null) {
            parent.dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
