/*
 * Completes the store-document progress dialog. On either outcome it dismisses mDialog and clears
 * inFlight. Then, if a listener is set, it reports success with the payload, or an error with the
 * status code, message and payload, each together with getParams().
 */
package unnamed;

import au.com.brasazo.ui.common.dialogs.StoreDocumentToFolderProgressDialog;

public final class StoreDocumentProgressCallback implements SuccessCallback {
    final StoreDocumentToFolderProgressDialog dialog;

    public StoreDocumentProgressCallback(StoreDocumentToFolderProgressDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String payload) {
        this.dialog.mDialog.dismiss();
        // inFlight is cleared before the listener is called, so the listener already sees it as
        // false.
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess(payload, this.dialog.getParams());
        }
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String payload) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onNetworkProgressDialogUpdateError(statusCode, statusMessage, payload, this.dialog.getParams());
        }
    }
}
