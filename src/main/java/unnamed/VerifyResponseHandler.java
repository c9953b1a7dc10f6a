/*
 * Ends a verify request for a VerifyMFAProgressDialog. On success it saves the dialog's username
 * under SavedUsername. Both outcomes then dismiss the dialog if it is showing, clear inFlight and
 * pass the status, message and body to the listener's onResponse or onError.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

public final class VerifyResponseHandler implements SuccessCallback {
    final VerifyMFAProgressDialog dialog;

    public VerifyResponseHandler(VerifyMFAProgressDialog verifyMFAProgressDialog) {
        this.dialog = verifyMFAProgressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // The username is saved only on success and before the listener is told, so it is already
        // stored when onResponse runs.
        dialog.config.putString("SavedUsername", dialog.username);

        if (dialog.mDialog != null) {
            if (dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
        }

        dialog.inFlight = false;

        if (dialog.listener != null) {
            dialog.listener.onResponse(statusCode, statusMessage, data);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {

        if (dialog.mDialog != null) {
            if (dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
        }

        dialog.inFlight = false;

        if (dialog.listener != null) {
            dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
