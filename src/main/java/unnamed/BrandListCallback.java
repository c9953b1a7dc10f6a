/*
 * Maps the "brands" array of a successful response into BrandInfo objects in array order and
 * passes the list to the ListCallback. Errors other than 401 are forwarded, while a 401 posts
 * UnauthorizedEvent instead.
 */
package unnamed;

import au.com.brasazo.models.BrandInfo;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;

import java.util.ArrayList;

final class BrandListCallback implements SuccessCallback {
    final BrandApiImpl client;
    final ListCallback callback;

    BrandListCallback(BrandApiImpl client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int status, String statusText, String body) {
        JsonParser parser = new JsonParser();
        final JsonElement obj = parser.parse(body);
        Gson mapper = new Gson();
        ArrayList<BrandInfo> brands = new ArrayList<>();

        // Any other shape of body, including a missing key or a non-array value, ends in
        // onResponse with an empty list rather than an error.
        if (obj != null && (obj instanceof JsonObject) && obj.getAsJsonObject().has("brands")) {
            JsonElement brandList = obj.getAsJsonObject().get("brands");
            JsonArray brandArray = brandList.isJsonArray() ? brandList.getAsJsonArray() : null;
            if (brandArray != null) {
                for (JsonElement jsonObject : brandArray) {
                    // Elements are mapped one by one; a JSON null element gives a null entry in
                    // the list.
                    BrandInfo brand = mapper.fromJson(jsonObject, BrandInfo.class);
                    brands.add(brand);
                }
            }
        }
        callback.onResponse(brands);
    }

    @Override
    public final void onError(int status, String statusText, String body) {
        // A 401 is routed to the message bus and never to callback.onError.
        if(status == 401) {
            client.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(status, statusText, body);
        }
    }
}
