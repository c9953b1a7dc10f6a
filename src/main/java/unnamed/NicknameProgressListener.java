/*
 * Handles outcomes of the nickname progress dialog for the nickname fragment. A success ends the
 * connection only when its identifier is "nickname", ignoring case; a null identifier is skipped.
 * An error opens a dialog built from the response body where possible.
 */
package unnamed;

import android.os.Bundle;

import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.providers.fragments.ProviderConnectionNicknameFragment;

public final class NicknameProgressListener implements NetworkProgressListener {
    final ProviderConnectionNicknameFragment fragment;
    
    public NicknameProgressListener(final ProviderConnectionNicknameFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onNetworkProgressDialogUpdateSuccess(final String requestIdentifier, final Bundle params) {
        if (requestIdentifier != null && requestIdentifier.equalsIgnoreCase("nickname")) {
            this.fragment.finishConnection();
        }
    }
    
    @Override
    public final void onNetworkProgressDialogUpdateError(final int statusCode, final String message, final String body, final Bundle params) {
        // Only bodies that contain errorCode are parsed; any other body, including null, gets the
        // generic message.
        if (body != null && body.contains("errorCode")) {
            final ErrorResponse errorResponse = ErrorResponse.fromJson(body);
            // The title stays "Error" when parsing returns null or the parsed code is empty.
            String errorMessage = "Error";
            if (errorResponse != null && !StringUtils.isEmpty(errorResponse.errorCode)) {
                errorMessage = errorResponse.errorCode;
            }
            // Without a parsed description, the try-later text is used, so the message never ends
            // at its bare prefix.
            final String errorDescription = errorResponse != null && errorResponse.errorDescription != null ? errorResponse.errorDescription : "Please try again later.";
            DialogUtils.showErrorDialog(this.fragment.getActivity(), errorMessage, "An error occurred while submitting the request:\r\n\r\n" + errorDescription);
        }
        else {
            DialogUtils.showErrorDialog(this.fragment.getActivity(), "Error", "An error occurred while submitting the request.\r\n\r\nPlease try again later.");
        }
    }
}
