/*
 * Parses payment instrument types from a JSON body and delivers them to a ListCallback, mapping
 * each array entry with Gson in array order. A body that is not an object or lacks the key is
 * reported as an error with the original status and body, and an empty array yields an empty list.
 * A 401 posts an UnauthorizedEvent on the message bus instead of calling back.
 */
package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.net.HttpURLConnection;
import java.util.ArrayList;

final class PaymentInstrumentTypesCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ListCallback<PaymentInstrumentType> callback;

    PaymentInstrumentTypesCallback(PaymentManager paymentService, ListCallback<PaymentInstrumentType> callback) {
        this.paymentService = paymentService;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {

        JsonElement element = new JsonParser().parse(responseBody);
        Gson mapper = new Gson();
        // A body that is not an object, or has no "paymentInstrumentTypes" key, is reported to the
        // callback as an error.
        if(element == null || !(element instanceof JsonObject) || !element.getAsJsonObject().has("paymentInstrumentTypes")) {
            callback.onError(statusCode, statusMessage, responseBody);
            return;
        }

        // The value under the key must be a JSON array for getAsJsonArray to succeed.
        JsonArray paymentInstrumentTypes = element.getAsJsonObject().get("paymentInstrumentTypes").getAsJsonArray();

        // An empty array is reported as an empty list.
        if (paymentInstrumentTypes == null || paymentInstrumentTypes.size() <= 0) {
            callback.onResponse(new ArrayList<PaymentInstrumentType>());
            return;
        }

        ArrayList<PaymentInstrumentType> results = new ArrayList<>();
        // E.g. an array of three objects gives a three-element list in the same order; fields Gson
        // cannot match keep their default values.
        for (int i = 0; i < paymentInstrumentTypes.size(); i++) {
            JsonElement item = paymentInstrumentTypes.get(i);
            PaymentInstrumentType instrumentType = mapper.fromJson(item, PaymentInstrumentType.class);
            results.add(instrumentType);
        }
        callback.onResponse(results);

    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        // In this case the list callback receives nothing, so the unauthorized state is handled
        // only by message bus subscribers.
        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(statusCode, statusMessage, responseBody);
        }
    }
}
