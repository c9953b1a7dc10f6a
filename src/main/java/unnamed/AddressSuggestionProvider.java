/*
 * Declares how address suggestions are fetched for partially typed text, with results arriving
 * through a ListCallback.
 */
package unnamed;

import au.com.brasazo.models.AddressSuggestion;

public interface AddressSuggestionProvider {
    void fetchAddressSuggestions(Object reference, String partialAddress, ListCallback<AddressSuggestion> listCallback);
}
