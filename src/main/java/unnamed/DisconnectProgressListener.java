/*
 * Handles outcomes of the disconnect progress dialog for the disconnect fragment. A success ends
 * the connection flow only when its identifier equals "disconnect", ignoring case. Each error is
 * first recorded with the fragment's tracker, then shown in a dialog.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.providers.fragments.ProviderDisconnectFragment;

public final class DisconnectProgressListener implements NetworkProgressListener {
    final ProviderDisconnectFragment fragment;
    
    public DisconnectProgressListener(final ProviderDisconnectFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onNetworkProgressDialogUpdateSuccess(final String requestIdentifier, final Bundle params) {
        // requestIdentifier must not be null here, since equalsIgnoreCase is called on it
        // directly.
        if (requestIdentifier.equalsIgnoreCase("disconnect")) {
            this.fragment.finishConnection();
        }
    }
    
    @Override
    public final void onNetworkProgressDialogUpdateError(final int statusCode, final String message, final String body, final Bundle params) {
        this.fragment.omnitureTracker.trackError("stop provider service", "providers", message);
        // A body that mentions errorCode is parsed, so its code becomes the dialog title and its
        // description the text. A null body, or any other body, gets the generic message.
        if (body != null && body.contains("errorCode")) {
            final ErrorResponse errorResponse = ErrorResponse.fromJson(body);
            DialogUtils.showErrorDialog(this.fragment.getActivity(), errorResponse.errorCode, "An error occurred while submitting the request:\r\n\r\n" + errorResponse.errorDescription);
        }
        else {
            DialogUtils.showErrorDialog(this.fragment.getActivity(), "Error", "An error occurred while submitting the request.\r\n\r\nPlease try again later.");
        }
    }
}
