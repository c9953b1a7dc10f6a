/*
 * Ends a resend SMS request for a ResendSMSProgressDialog. Both outcomes dismiss the dialog and
 * clear inFlight, then report to the listener through onResendSMSResponse or onResendSMSError.
 */
package unnamed;

import au.com.brasazo.ui.mfa.MFAEnterSecurityCodeFragment.ResendSMSProgressDialog;

public final class ResendSmsResponseHandler implements SuccessCallback {
    final ResendSMSProgressDialog dialog;

    public ResendSmsResponseHandler(ResendSMSProgressDialog resendSMSProgressDialog) {
        this.dialog = resendSMSProgressDialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String data) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        // The listener is optional; when it is null, the outcome is dropped after cleanup.
        if (dialog.listener != null) {
            dialog.listener.onResendSMSResponse(statusCode, statusMessage, data);
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if (dialog.listener != null) {
            dialog.listener.onResendSMSError(statusCode, statusMessage, data);
        }
    }

}
