/*
 * Requests address suggestions for a partial address from the public suggestAddresses endpoint,
 * and hands the response to SuggestAddressesCallback, which parses it into AddressSuggestion
 * objects for the caller's ListCallback.
 */
package unnamed;

import android.net.Uri;

import au.com.brasazo.models.AddressSuggestion;

import com.google.inject.Inject;

public class AddressSuggestionClient implements AddressSuggestionProvider
{
	@Inject ConfigStore config;
	@Inject MessageBus messageBus;
	@Inject AuthManager authManager;
	@Inject ApiClient apiClient;
	
	public final void fetchAddressSuggestions(
			Object requester, String partialAddress, final ListCallback<AddressSuggestion> callback)
	{
		this.config.getDomain();

		// Uri.encode escapes the query, so "12 Main St" is sent as "12%20Main%20St".
		this.apiClient.executeFlaggedGet(
				requester,
				this.config.getApiUrl(),
				"/public/suggestAddresses?q=" + Uri.encode(partialAddress),
				true,
				new SuggestAddressesCallback(this, callback));
	}
}
