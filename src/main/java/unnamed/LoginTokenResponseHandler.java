/*
 * First step of a login chain for a VerifyMFAProgressDialog. A successful login reply saves the
 * username and requests a resource with the returned loginToken. That reply goes to
 * TrustTokenResponseHandler, which continues through AuthCallback, and the dialog stays open with
 * inFlight set while the chain runs. A failed login or a request error closes the dialog, clears
 * inFlight and reports to the listener's onError.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class LoginTokenResponseHandler implements SuccessCallback {
    final VerifyMFAProgressDialog dialog;

    public LoginTokenResponseHandler(VerifyMFAProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // parse the login response JSON
        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        LoginResponseParser parser = new LoginResponseParser();
        LoginResult loginResult = parser.parse(json);

        if (loginResult.success) {
            // This is read only when the parser reports success, and the reply must then carry a
            // loginToken field.
            String loginToken = json.get("loginToken").getAsString();
            dialog.config.putString("SavedUsername", dialog.username);
            dialog.authClient.getResource(dialog.appContext, loginToken, new TrustTokenResponseHandler(this));

        } else {
            if (dialog.mDialog != null && dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
            dialog.inFlight = false;

            if (dialog.listener != null) {
                // The status message is replaced by an empty string, while the raw body is passed
                // on unchanged.
                dialog.listener.onError(statusCode, "", data);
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
