/*
 * Parses the suggestAddresses response for AddressSuggestionClient and forwards the outcome to the
 * caller's ListCallback. The callback gets a list of AddressSuggestion when isSuccess is true, the
 * errorInfo id and description on a reported failure, and the raw code, url and body otherwise. A
 * 401 from the transport is posted as an UnauthorizedEvent on the client's message bus instead of
 * reaching the callback.
 */
package unnamed;

import au.com.brasazo.models.AddressSuggestion;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

final class SuggestAddressesCallback implements SuccessCallback
{
	final AddressSuggestionClient client;
	final ListCallback callback;
	
	SuggestAddressesCallback(AddressSuggestionClient client, ListCallback callback)
	{
		super();
		this.client = client;
		this.callback = callback;
	}
	
	public final void onSuccess(int rcode, String url, String body)
	{
		ArrayList suggestions = new ArrayList();
		JsonParser parser = new JsonParser();
		// A malformed body makes JsonParser throw, and that exception is not caught here.
		Object parsed = parser.parse(body);
		// Non-object bodies, and failures without an errorInfo holding both errorId and
		// errorDescription, are reported through onError with the response code and body.
		if(parsed != null && parsed instanceof JsonObject)
		{
			JsonObject jsonObject = ((JsonObject) parsed).getAsJsonObject();
			// isSuccess true with a missing or non-array addressResponseList still succeeds, with
			// an empty list.
			if(jsonObject.has("isSuccess") && jsonObject.get("isSuccess").getAsBoolean())
			{
				JsonArray addresses = null;
				if(jsonObject.has("addressResponseList") && jsonObject.get("addressResponseList") instanceof JsonArray)
					addresses = jsonObject.get("addressResponseList").getAsJsonArray();
				if(addresses != null)
				{
					Gson mapper = new Gson();
					JsonElement element = null;

					// The loop body assigns each element, then the update clause maps it with Gson
					// and adds it, so every element is added in array order.
					for(Iterator iterator = addresses.iterator(); iterator.hasNext(); suggestions.add((AddressSuggestion) mapper.fromJson(element,
						AddressSuggestion.class)))
						element = (JsonElement) iterator.next();
				}
				this.callback.onResponse(suggestions);
				return;
			} else if(jsonObject.has("errorInfo") && jsonObject.get("errorInfo") instanceof JsonObject)
			{
				JsonObject errorObject = jsonObject.get("errorInfo").getAsJsonObject();
				if(errorObject.has("errorId") && errorObject.has("errorDescription"))
				{
					String errorId = errorObject.get("errorId").getAsString();
					String errorDesc = errorObject.get("errorDescription").getAsString();
					// Reported failures pass 0 as the code, with errorId and errorDescription in
					// the last two arguments.
					this.callback.onError(0, errorId, errorDesc);
					return;
				}
			}
		}
		this.callback.onError(rcode, url, body);
	}
	
	public final void onError(int rcode, String body, String callTag)
	{
		// On 401 only the event is posted, and the caller's callback is not invoked.
		if(rcode == 401)
			client.messageBus.post(new UnauthorizedEvent());
		else
		this.callback.onError(rcode, body, callTag);
	}
}
