/*
 * Ends the registration request shown by the progress dialog fragment. Success closes the dialog,
 * clears inFlight and passes the status, URL and body to the fragment's listener. Errors follow
 * the same steps with extra guards.
 */
package unnamed;

import au.com.brasazo.ui.providers.fragments.PobrFragment.RegisterPobrProgressDialogFragment;

public final class RegisterPobrResponseListener implements SuccessCallback {
    final RegisterPobrProgressDialogFragment fragment;

    public RegisterPobrResponseListener(final RegisterPobrProgressDialogFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public final void onSuccess(final int statusCode, String url, final String body) {
        this.fragment.mDialog.dismiss();
        this.fragment.inFlight = false;
        this.fragment.listener.onResponse(statusCode, url, body);
    }

    @Override
    public final void onError(final int line, String message, final String sourceID) {
        // Errors are dropped once the fragment has no activity. Otherwise the dialog is dismissed
        // only while it is showing, and the listener is checked for null.
        if (this.fragment.getActivity() != null) {
            if (this.fragment.mDialog != null && this.fragment.mDialog.isShowing()) {
                this.fragment.mDialog.dismiss();
            }
            this.fragment.inFlight = false;
            // An empty message is replaced with "Error", so the listener always receives text.
            if (StringUtils.isEmpty(message)) {
                message = "Error";
            }
            if (this.fragment.listener != null) {
                this.fragment.listener.onError(line, message, sourceID);
            }
        }
    }
}
