/*
 * Turns a successful response body into a list of BrandServiceConnection objects read from its
 * "consumerConnections" array and hands that list to the wrapped ListCallback. On error, a 401
 * posts UnauthorizedEvent on the client's message bus and any other status goes to the callback.
 */
package unnamed;

import au.com.brasazo.models.BrandServiceConnection;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;

import java.util.ArrayList;

final class BrandConnectionListCallback implements SuccessCallback {
    final BrandApiImpl client;
    final ListCallback callback;

    BrandConnectionListCallback(BrandApiImpl client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int status, String statusText, String body) {
        JsonParser parser = new JsonParser();
        // A body that isn't valid JSON makes parse throw, and onResponse is then never called.
        final JsonElement parsed = parser.parse(body);
        Gson mapper = new Gson();
        ArrayList<BrandServiceConnection> connections = new ArrayList<>();

        // A body that isn't an object, or that lacks the key, still reaches onResponse, with an
        // empty list.
        if (parsed != null && (parsed instanceof JsonObject) && parsed.getAsJsonObject().has("consumerConnections")) {
            JsonElement responseArray = parsed.getAsJsonObject().get("consumerConnections");
            // A key whose value isn't an array also yields the empty list.
            JsonArray responseElements = responseArray.isJsonArray() ? responseArray.getAsJsonArray() : null;
            if (responseElements != null) {
                for (JsonElement jsonObject : responseElements) {
                    BrandServiceConnection connection = mapper.fromJson(jsonObject, BrandServiceConnection.class);
                    connections.add(connection);
                }
            }
        }
        callback.onResponse(connections);
    }

    @Override
    public final void onError(int status, String statusText, String body) {
        // The 401 case reaches the message bus only; callback.onError isn't called for it.
        if(status == 401) {
            client.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(status, statusText, body);
        }
    }
}
