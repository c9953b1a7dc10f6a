/*
 * Checks whether a security code reply for a VerifyMFAProgressDialog reports validated as true. If
 * so, it calls createProfile with the dialog's user profile and ValidatedProfileCallback, which
 * then deletes the existing SMS credential and passes that reply to the delegate. Otherwise, or on
 * a request error, it closes the dialog if it is showing, clears inFlight and notifies the
 * listener.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

public final class ValidatedResponseHandler implements SuccessCallback {
    final SuccessCallback delegate;
    final VerifyMFAProgressDialog dialog;

    public ValidatedResponseHandler(VerifyMFAProgressDialog verifyMFAProgressDialog, SuccessCallback successCallback) {
        this.dialog = verifyMFAProgressDialog;
        this.delegate = successCallback;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        JsonObject json = new JsonParser().parse(data).getAsJsonObject();
        // Defaults to false, so a missing field or a JSON null both count as not validated: for
        // example, {"validated":true} proceeds, while {} or {"validated":null} reports the retry
        // message.
        boolean validated = false;
        if (json.has("validated")) {
            JsonElement validatedElement = json.get("validated");
            if (validatedElement != null && !validatedElement.isJsonNull()) {
                validated = validatedElement.getAsBoolean();
            }
        }

        if (validated) {
            dialog.consumerAPIClient.createProfile(this, dialog.userProfile, new ValidatedProfileCallback(this));
        } else {
            if (dialog.mDialog != null && dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
            dialog.inFlight = false;

            if (dialog.listener != null) {
                // The server's message is replaced by a fixed retry message, but the raw body is
                // still passed on.
                dialog.listener.onError(statusCode, "Could not validate sms code, please try again.", data);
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
