/*
 * Completes the dialog's connect request. In both outcomes it dismisses the dialog and clears
 * inFlight, then reports to the listener if one is set. On success the response is wrapped as a
 * parcelable under "ConnectionRequest" and reported with the identifier "connect". An error passes
 * on the line, source, message and the dialog's own params.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.ui.providers.fragments.ProviderOutOfChannelDescFragment.ContinueProgressDialog;

public final class ContinueProgressResponseCallback implements ValueCallback {
    final ContinueProgressDialog dialog;
    
    public ContinueProgressResponseCallback(final ContinueProgressDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onResponse(final Object response) {
        final BrandServiceConnectionResponse connResponse = (BrandServiceConnectionResponse) response;
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        // With no listener set, the result is dropped once the dialog has closed.
        if (this.dialog.mListener != null) {
            final Bundle params = new Bundle();
            params.putParcelable("ConnectionRequest", connResponse);
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess("connect", params);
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
