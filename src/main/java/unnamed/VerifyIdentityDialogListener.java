/*
 * Reacts to verify-identity progress dialogs. A successful "connect" whose response has no
 * outOfChannelUrl stores the connectionId and moves to the nickname screen; errors become an error
 * dialog built from the response text when that text holds "errorCode".
 */
package unnamed;

import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;

import au.com.brasazo.models.BrandServiceConnectionResponse;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.ui.providers.fragments.ProviderConnectionNicknameFragment;
import au.com.brasazo.ui.providers.fragments.ProviderVerifyIdentityFragment;

public final class VerifyIdentityDialogListener implements NetworkProgressListener {

    public VerifyIdentityDialogListener(ProviderVerifyIdentityFragment fragment) {
        this.fragment = fragment;
    }

    public final void onNetworkProgressDialogUpdateSuccess(String progressType, Bundle args) {
        // Matching ignores case, so "CONNECT" also passes; a null or other type, e.g. "nickname"
        // from NicknameProgressCallback, is ignored.
        if(progressType != null && progressType.equalsIgnoreCase("connect")) {
            BrandServiceConnectionResponse response = (BrandServiceConnectionResponse)args.getParcelable("ConnectionRequest");
            // A null response, or one with a non-empty outOfChannelUrl, leaves the screen as it
            // is.
            if(response != null && StringUtils.isEmpty(response.outOfChannelUrl)) {
                fragment.connectionId = response.connectionId;
                // Pops everything above the "ProviderDetails" entry, keeping that entry (flags 0),
                // before adding the nickname fragment, so back from the nickname screen returns to
                // provider details.
                fragment.getActivity().getSupportFragmentManager().popBackStack("ProviderDetails", 0);
                ProviderConnectionNicknameFragment fragment1 = ProviderConnectionNicknameFragment.newInstance(fragment.brandId, fragment.brandProductId, fragment.connectionId, response.suggestedNickname, fragment.providerName, fragment.mBrandService.brandProductName);
                FragmentTransaction ft = fragment.getActivity().getSupportFragmentManager().beginTransaction();
                ft.replace(2131623976, fragment1, "ProviderNickname");
                ft.addToBackStack("ProviderNickname");
                ft.commit();
            }
        }
    }

    public final void onNetworkProgressDialogUpdateError(int responseCode, String progressType, String responseText, Bundle originalArgs) {
        // The "errorCode" substring test decides whether the text is parsed as an ErrorResponse;
        // its code and description then form the dialog's title and body.
        if(responseText != null && responseText.contains("errorCode")) {
            ErrorResponse errorResponse = ErrorResponse.fromJson(responseText);
            fragment.tracker.trackError("verify identity", "providers", errorResponse.errorCode);
            DialogUtils.showErrorDialog(fragment.getActivity(), errorResponse.errorCode, "An error occurred while submitting the request:\r\n\r\n" + errorResponse.errorDescription);
        } else {
            DialogUtils.showErrorDialog(fragment.getActivity(), "Error", "An error occurred while submitting the request.\r\n\r\nPlease try again later.");
        }
    }

    final ProviderVerifyIdentityFragment fragment;
}
