/*
 * Wraps a ValueCallback so that a progress dialog is dismissed before the response or error
 * reaches the wrapped callback unchanged. PhoneRegistrationHelper.savePhone uses it around a
 * profile save.
 */
package unnamed;

import android.app.ProgressDialog;

final class DismissingResponseCallback implements ValueCallback {
    final ProgressDialog dialog;
    final ValueCallback listener;

    DismissingResponseCallback(ProgressDialog progressDialog, ValueCallback responseCallback) {
        this.dialog = progressDialog;
        this.listener = responseCallback;
    }

    public final void onResponse(Object response) {
        this.dialog.dismiss();
        this.listener.onResponse(response);
    }

    public final void onError(int statusCode, String message, String details) {
        this.dialog.dismiss();
        this.listener.onError(statusCode, message, details);
    }
}
