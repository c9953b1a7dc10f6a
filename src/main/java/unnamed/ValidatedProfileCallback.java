/*
 * Follows the createProfile call made by ValidatedResponseHandler. When profile creation succeeds,
 * it deletes the dialog's existing SMS credential and hands that reply to the delegate. When it
 * fails, it closes the dialog if it is showing, clears inFlight and reports to the listener.
 */
package unnamed;

final class ValidatedProfileCallback implements ValueCallback {
    final ValidatedResponseHandler parent;

    ValidatedProfileCallback(ValidatedResponseHandler validatedResponseHandler) {
        this.parent = validatedResponseHandler;
    }

    @Override
    public final void onResponse(Object data) {
        parent.dialog.authClient.deleteSmsCredential(this, parent.dialog.existingCredentialId, parent.delegate);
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
