/*
 * Ends a disconnect request for its progress dialog. Either outcome dismisses the dialog and
 * clears inFlight, then informs the listener if one is set. Success ignores the response and
 * reports "disconnect" with an empty Bundle. An error passes on the line, source, message and the
 * dialog's params.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.providers.fragments.ProviderDisconnectFragment.DisconnectProgressDialog;

public final class DisconnectResponseCallback implements ValueCallback {
    final DisconnectProgressDialog dialog;
    
    public DisconnectResponseCallback(final DisconnectProgressDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onResponse(final Object response) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null) {
            final Bundle params = new Bundle();
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess("disconnect", params);
        }
    }
    
    @Override
    public final void onError(final int line, final String sourceID, final String message) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null) {
            this.dialog.mListener.onNetworkProgressDialogUpdateError(line, sourceID, message, this.dialog.getParams());
        }
    }
}
