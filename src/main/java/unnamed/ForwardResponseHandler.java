/*
 * Passes a request's outcome to a VerifyMFAProgressDialog's listener, then closes the dialog if it
 * is showing and clears its inFlight flag. Success and error take the same path: both reach the
 * listener through onResponse, with the status, message and body unchanged.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.VerifyMFAProgressDialog;

public final class ForwardResponseHandler implements SuccessCallback {
    final VerifyMFAProgressDialog dialog;

    public ForwardResponseHandler(VerifyMFAProgressDialog verifyMFAProgressDialog) {
        this.dialog = verifyMFAProgressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // The listener runs before the dialog is dismissed and before inFlight is cleared, so
        // inFlight is still true during that call.
        if (dialog.listener != null) {
            dialog.listener.onResponse(statusCode, statusMessage, data);
        }

        if (dialog.mDialog != null) {
            if (dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
        }

        dialog.inFlight = false;
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        if (dialog.listener != null) {
            dialog.listener.onResponse(statusCode, statusMessage, data);
        }

        if (dialog.mDialog != null) {
            if (dialog.mDialog.isShowing()) {
                dialog.mDialog.dismiss();
            }
        }

        dialog.inFlight = false;
    }

}
