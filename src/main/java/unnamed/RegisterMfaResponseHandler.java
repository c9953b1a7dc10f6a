/*
 * Ends a request made for a RegisterMFAProgressDialogFragment. Both outcomes dismiss the dialog
 * and clear inFlight, then pass the status, message and body to the listener's onResponse on
 * success or onError on failure.
 */
package unnamed;

import au.com.brasazo.ui.mfa.RegisterMFAProgressDialogFragment;

public final class RegisterMfaResponseHandler implements SuccessCallback {

    final RegisterMFAProgressDialogFragment dialog;

    public RegisterMfaResponseHandler(RegisterMFAProgressDialogFragment registerMFAProgressDialogFragment) {
        this.dialog = registerMFAProgressDialogFragment;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        // Dismissal and the flag reset come before the listener call, so the listener already sees
        // no request in flight.
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if (dialog.listener != null) {
            dialog.listener.onResponse(statusCode, statusMessage, data);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if (dialog.listener != null) {
            dialog.listener.onError(statusCode, statusMessage, data);
        }
    }

}
