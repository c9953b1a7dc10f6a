/*
 * Wraps a SuccessCallback so that a progress dialog is dismissed before onSuccess or onError is
 * passed on, with the same arguments, to the wrapped callback.
 * PhoneRegistrationHelper.withProgress builds these.
 */
package unnamed;

import android.app.ProgressDialog;

final class DismissingCallback implements SuccessCallback {
    final ProgressDialog dialog;
    final SuccessCallback delegate;

    DismissingCallback(ProgressDialog progressDialog, SuccessCallback successCallback) {
        this.dialog = progressDialog;
        this.delegate = successCallback;
    }

    public final void onSuccess(int statusCode, String message, String details) {
        this.dialog.dismiss();
        this.delegate.onSuccess(statusCode, message, details);
    }

    public final void onError(int statusCode, String message, String details) {
        this.dialog.dismiss();
        this.delegate.onError(statusCode, message, details);
    }
}
