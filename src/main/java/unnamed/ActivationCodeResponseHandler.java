/*
 * Handles the reply to a request tied to a VerifyMFAProgressDialog. On success it parses the body
 * as a JSON object and closes the dialog. On failure it closes the dialog if it is showing, clears
 * the dialog's inFlight flag and passes the status, message and body to the dialog's listener.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ActivationCodeResponseHandler implements SuccessCallback {
    final VerifyMFAProgressDialog dialog;

    public ActivationCodeResponseHandler(VerifyMFAProgressDialog verifyMFAProgressDialog) {
        this.dialog = verifyMFAProgressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // The body must be a JSON object; any other body makes getAsJsonObject throw before the
        // dialog is dismissed.
        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        if (json.has("activationCode")) {
            JsonElement activationCodeElement = json.get("activationCode");
            if (activationCodeElement != null) {
                activationCodeElement.getAsString();
            }
        }
        dialog.mDialog.dismiss();
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        String logMessage = "Could not get activation code. statusCode:" + statusCode + ", statusMessage: " + statusMessage + ", data: " + data;

        if (dialog.mDialog != null && dialog.mDialog.isShowing()) {
            dialog.mDialog.dismiss();
        }
        // The flag is cleared before the listener runs, so the listener already sees inFlight as
        // false.
        dialog.inFlight = false;

        if (dialog.listener != null) {
            dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
