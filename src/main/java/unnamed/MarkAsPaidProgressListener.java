/*
 * Result handler for a MarkAsPaidProgressDialog request. On success and on error alike, it
 * dismisses the dialog and clears inFlight, then calls the matching method on the listener, if one
 * is set, with the dialog's params.
 */
package unnamed;

import au.com.brasazo.ui.progressdialogs.MarkAsPaidProgressDialog;

public final class MarkAsPaidProgressListener implements SuccessCallback {
    final MarkAsPaidProgressDialog dialog;

    public MarkAsPaidProgressListener(MarkAsPaidProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(int responseCode, String statusMessage, String data) {
        this.dialog.mDialog.dismiss();
        // inFlight is cleared before the listener runs, so a listener that starts another request
        // sees the dialog as idle; a null mListener only skips the notification.
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null)
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess(data, this.dialog.getParams());
    }

    @Override
    public final void onError(int responseCode, String statusMessage, String data) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null)
            this.dialog.mListener.onNetworkProgressDialogUpdateError(responseCode, statusMessage, data, this.dialog.getParams());
    }
}
