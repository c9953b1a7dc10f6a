/*
 * Completes a delete-document request for its progress dialog: either outcome dismisses the dialog
 * and clears inFlight, then, if a NetworkProgressListener is set, forwards the result with the
 * dialog's params.
 */
package unnamed;

import au.com.brasazo.ui.common.dialogs.DeleteDocumentProgressDialog;

public final class DeleteDocumentRequestCallback implements SuccessCallback {
    final DeleteDocumentProgressDialog dialog;

    public DeleteDocumentRequestCallback(DeleteDocumentProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override

    public final void onSuccess(int code, String title, String message) {
        dialog.mDialog.dismiss();
        // Cleared before the listener is called, so the listener already sees inFlight as false.
        this.dialog.inFlight = false;

        if(this.dialog.mListener != null) {
            // Only the message is forwarded on success; code and title are dropped.
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess(message,
                    this.dialog.getParams());
        }
    }

    @Override
    public final void onError(int errorCode, String errorTitle, String errorDescription) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if(this.dialog.mListener != null) {
            this.dialog.mListener.onNetworkProgressDialogUpdateError(errorCode,
                    errorTitle,
                    errorDescription,
                    this.dialog.getParams());
        }
    }
}
