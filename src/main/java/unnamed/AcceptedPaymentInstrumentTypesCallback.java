/*
 * Builds an AcceptedPaymentInstrumentTypes from a JSON response body and hands it to the wrapped
 * value callback. The accepted type list and three optional message texts are read from the same
 * parsed object, and errors pass through to the callback unchanged. The body must be a JSON object
 * holding a "types" array whose entries each carry string "type-id" and "type-name" members.
 */
package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.List;

final class AcceptedPaymentInstrumentTypesCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;

    AcceptedPaymentInstrumentTypesCallback(PaymentManager paymentService, ValueCallback callback) {
        this.paymentService = paymentService;
        this.callback = callback;
    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {

        JsonElement element = new JsonParser().parse(responseBody);
        JsonArray paymentInstrumentsJson = element.getAsJsonObject().get("types").getAsJsonArray();

        List<PaymentInstrumentType> types = new ArrayList<>();
        for (JsonElement instrumentTypeJson : paymentInstrumentsJson) {
            JsonObject jsonObject = instrumentTypeJson.getAsJsonObject();
            String typeId = jsonObject.get("type-id").getAsString();
            String typeName = jsonObject.get("type-name").getAsString();

            // The type name fills both the second and third constructor arguments; the id is used
            // only once.
            types.add(new PaymentInstrumentType(typeId, typeName, typeName));
        }


        // Gson's getAsJsonObject returns null when the body has no "messages" member, and
        // messageText treats that null as absent.
        JsonObject messages = element.getAsJsonObject().getAsJsonObject("messages");

        // Each key is looked up on its own, so any subset may be present; e.g. messages {"cc":"x"}
        // gives "x" for the first text and absent for the other two.
        AcceptedPaymentInstrumentTypes response = new AcceptedPaymentInstrumentTypes(types, messageText(messages, "cc"), messageText(messages, "pwba"), messageText(messages, "poli"));

        callback.onResponse(response);
    }



    /**
     * The named message of the group; absent when the group or the message is missing.
     */
    private static Maybe<String> messageText(JsonObject messages, String key) {
        return messages != null && messages.has(key) ? Maybe.of(messages.get(key).getAsString()) : Maybe.<String>absent();
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
