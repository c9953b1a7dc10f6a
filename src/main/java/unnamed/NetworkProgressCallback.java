/*
 * Finishes a network progress dialog's request that has no result value. Either outcome dismisses
 * the fragment's dialog and, if a listener is set, notifies it with the Bundle captured at
 * construction; only then is inFlight cleared.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.ui.common.dialogs.AbstractNetworkProgressDialogFragment;

public final class NetworkProgressCallback implements VoidCallback {
    final Bundle arguments;
    final AbstractNetworkProgressDialogFragment fragment;

    public NetworkProgressCallback(AbstractNetworkProgressDialogFragment abstractNetworkProgressDialogFragment, Bundle bundle) {
        this.fragment = abstractNetworkProgressDialogFragment;
        this.arguments = bundle;
    }

    @Override
    public final void onCompleted() {
        this.fragment.mDialog.dismiss();
        if(this.fragment.mListener != null) {
            // Completion carries no message, so null is passed.
            this.fragment.mListener.onNetworkProgressDialogUpdateSuccess(null,
                    this.arguments);
        }
        // Reset after the listener returns, so code run inside the listener still sees inFlight as
        // true.
        this.fragment.inFlight = false;
    }

    @Override
    public final void onError(int code, String errorTitle, String errorDescription) {
        this.fragment.mDialog.dismiss();
        if(this.fragment.mListener != null) {
            this.fragment.mListener.onNetworkProgressDialogUpdateError(code,
                    errorTitle,
                    errorDescription,
                    this.arguments);
        }
        this.fragment.inFlight = false;
    }
}
