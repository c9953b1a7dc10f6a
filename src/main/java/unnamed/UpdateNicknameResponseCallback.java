/*
 * Ends a nickname update for its progress dialog. Either outcome dismisses the dialog and clears
 * inFlight, then informs the listener if one is set. Success ignores the response and reports
 * "nickname" with an empty Bundle. An error passes on the line, source, message and the dialog's
 * params.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.providers.fragments.ProviderConnectionNicknameFragment.UpdateNicknameProgressDialog;

public final class UpdateNicknameResponseCallback implements ValueCallback {
    final UpdateNicknameProgressDialog dialog;
    
    public UpdateNicknameResponseCallback(final UpdateNicknameProgressDialog dialog) {
        this.dialog = dialog;
    }
    
    @Override
    public final void onResponse(final Object response) {
        this.dialog.mDialog.dismiss();
        this.dialog.inFlight = false;
        if (this.dialog.mListener != null) {
            final Bundle params = new Bundle();
            this.dialog.mListener.onNetworkProgressDialogUpdateSuccess("nickname", params);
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
