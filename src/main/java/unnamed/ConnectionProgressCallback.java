/*
 * Ends a connection request for ConnectionProgressDialog: both outcomes dismiss mDialog and clear
 * inFlight, then notify mListener if one is set.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class ConnectionProgressCallback implements ValueCallback {

    public final void onResponse(Object o) {
        BrandServiceConnectionResponse brandServiceConnectionResponse = (BrandServiceConnectionResponse)o;
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if(dialog.mListener != null) {
            Bundle args = new Bundle();
            // The response travels in a Bundle under "ConnectionRequest" with progress type
            // "connect"; VerifyIdentityDialogListener checks that type and reads the same key, so
            // these strings must stay in step.
            args.putParcelable("ConnectionRequest", brandServiceConnectionResponse);
            dialog.mListener.onNetworkProgressDialogUpdateSuccess("connect", args);
        }
        return;
    }

    public final void onError(int responseCode, String errorTag, String errorBody) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if(dialog.mListener != null) {
            // Passes the dialog's getParams() as the listener's original args.
            dialog.mListener.onNetworkProgressDialogUpdateError(responseCode, errorTag, errorBody, dialog.getParams());
        }
    }

    public ConnectionProgressCallback(ProviderVerifyIdentityFragment.ConnectionProgressDialog dialog) {
        this.dialog = dialog;
    }

    final ProviderVerifyIdentityFragment.ConnectionProgressDialog dialog;
}
