/*
 * Ends a nickname update for UpdateNicknameProgressDialog: both outcomes dismiss mDialog and clear
 * inFlight, then tell mListener if one is set.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class NicknameProgressCallback implements ValueCallback {

    public final void onResponse(Object o) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if(dialog.mListener != null) {
            Bundle args = new Bundle();
            // Success reports progress type "nickname" with an empty Bundle; a listener like
            // VerifyIdentityDialogListener, which acts only on "connect", does nothing with it.
            dialog.mListener.onNetworkProgressDialogUpdateSuccess("nickname", args);
        }
    }

    public final void onError(int responseCode, String errorTag, String errorInfo) {
        dialog.mDialog.dismiss();
        dialog.inFlight = false;
        if(dialog.mListener != null) {
            dialog.mListener.onNetworkProgressDialogUpdateError(responseCode, errorTag, errorInfo, dialog.getParams());
        }
    }

    public NicknameProgressCallback(ProviderVerifyIdentityFragment.UpdateNicknameProgressDialog dialog) {
        this.dialog = dialog;
    }

    final ProviderVerifyIdentityFragment.UpdateNicknameProgressDialog dialog;
}
