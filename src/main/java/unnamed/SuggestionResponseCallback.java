package unnamed;

import au.com.brasazo.ui.providers.ProviderListFragment;

/**
 * Shows the outcome of a provider suggestion request as an alert on the fragment's activity.
 */
public final class SuggestionResponseCallback implements ValueCallback {
    final ProviderListFragment fragment;
    
    public SuggestionResponseCallback(final ProviderListFragment fragment) {
        this.fragment = fragment;
    }
    
    @Override
    public final void onResponse(final Object response) {
        // Success means the substring "success" appears in the response text, not as part of
        // "unsuccessful" nor as a success field set false; anything else shows the error alert.
        final String text = (String) response;
        if (text.contains("success") && !text.toLowerCase().contains("unsuccessful")
                && !text.matches("(?s).*\"?success\"?\\s*[:=]\\s*\"?false.*")) {
            DialogUtils.showAlertDialog(this.fragment.getActivity(), "Request sent", "Thank you for your suggestion. New providers will appear on the Providers page as they come on board.");
        }
        else {
            DialogUtils.showAlertDialog(this.fragment.getActivity(), "Error", "An error occured while processing your suggestion.\r\n\r\nPlease try again later.");
        }
    }
    
    @Override
    public final void onError(int line, String sourceID, String message) {
        DialogUtils.showAlertDialog(this.fragment.getActivity(), "Error", "An error occured while processing your suggestion.\r\n\r\nPlease try again later.");
    }
}
