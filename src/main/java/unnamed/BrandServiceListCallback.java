/*
 * Builds the list of BrandService objects from the "brandProducts" array of a successful response,
 * leaving out null entries and the user-upload product, and passes it to the ListCallback. A 401
 * error posts UnauthorizedEvent, and other errors go to the callback.
 */
package unnamed;

import au.com.brasazo.models.BrandService;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.Gson;

import java.util.ArrayList;

final class BrandServiceListCallback implements SuccessCallback {
    final BrandApiImpl client;
    final ListCallback callback;

    BrandServiceListCallback(BrandApiImpl client, ListCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int status, String statusText, String body) {
        JsonParser parser = new JsonParser();
        final JsonElement parsed = parser.parse(body);
        Gson mapper = new Gson();
        ArrayList<BrandService> services = new ArrayList<>();

        // Anything other than an object holding this key, or a key whose value isn't an array,
        // ends with onResponse getting an empty list.
        if (parsed != null && (parsed instanceof JsonObject) && parsed.getAsJsonObject().has("brandProducts")) {
            JsonElement responseArray = parsed.getAsJsonObject().get("brandProducts");
            JsonArray responseElements = responseArray.isJsonArray() ? responseArray.getAsJsonArray() : null;
            if (responseElements != null) {
                for (JsonElement jsonObject : responseElements) {
                    BrandService service = mapper.fromJson(jsonObject, BrandService.class);
                    // The name test ignores case: "UserUploadBrandProduct" lowercases to
                    // "useruploadbrandproduct" and is skipped. A JSON null element maps to null
                    // and is skipped too.
                    if (service != null && !service.brandProductName.toLowerCase().equals("useruploadbrandproduct")) {
                        services.add(service);
                    }
                }
            }
        }
        callback.onResponse(services);
    }

    @Override
    public final void onError(int status, String statusText, String body) {
        // The 401 case goes to the bus only.
        if(status == 401) {
            client.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(status, statusText, body);
        }
    }
}
