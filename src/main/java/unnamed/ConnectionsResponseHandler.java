/*
 * Builds a list of Provider objects from the consumerConnections array of a reply and hands it to
 * the ListCallback's onResponse. The status code is not checked on success. When the body is not
 * an object, lacks the key, or the key does not hold an array, the callback gets an empty list
 * rather than null. Errors are forwarded unchanged, after an UnauthorizedEvent is posted for
 * status 401.
 */
package unnamed;

import au.com.brasazo.models.Provider;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.Gson;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.Iterator;

final class ConnectionsResponseHandler implements SuccessCallback {
    final ListCallback callback;
    final ConsumerApi owner;

    ConnectionsResponseHandler(ConsumerApi consumerApi, ListCallback listCallback) {
        this.owner = consumerApi;
        this.callback = listCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        new JsonParser();
        JsonElement parse = JsonParser.parseString(responseBody);
        Gson jsonMapper = new Gson();
        ArrayList arrayList = new ArrayList();
        if (parse != null && (parse instanceof JsonObject) && parse.getAsJsonObject().has("consumerConnections")) {
            JsonElement connections = parse.getAsJsonObject().get("consumerConnections");
            // A consumerConnections value that is not an array, such as JSON null or an object, is
            // treated as no connections.
            JsonArray asJsonArray = connections.isJsonArray() ? connections.getAsJsonArray() : null;
            if (asJsonArray != null) {
                Iterator<JsonElement> it = asJsonArray.iterator();
                while (it.hasNext()) {
                    // Each element is mapped on its own by Gson, so an array of three entries
                    // gives three Providers in the same order.
                    arrayList.add(jsonMapper.fromJson(it.next(), Provider.class));
                }
            }
        }
        this.callback.onResponse(arrayList);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
