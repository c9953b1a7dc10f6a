package unnamed;

import au.com.brasazo.models.AddressSuggestion;

public interface AddressSuggestionProvider {
    /**
     * Suggestions arrive as one list, or as an error, through the callback.
     */
    void fetchAddressSuggestions(Object obj, String str, ListCallback<AddressSuggestion> listCallback);
}
