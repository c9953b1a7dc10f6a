package unnamed;

import au.com.brasazo.models.PaymentInstrumentType;
import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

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
        // The body must be an object with a "types" array. A missing key or any other shape throws
        // here, so the callback is never called.
        JsonArray paymentInstrumentsJson = element.getAsJsonObject().get("types").getAsJsonArray();

        List<PaymentInstrumentType> types = new ArrayList<>();
        for (JsonElement instrumentTypeJson : paymentInstrumentsJson) {
            JsonObject jsonObject = instrumentTypeJson.getAsJsonObject();
            String typeId = jsonObject.get("type-id").getAsString();
            String typeName = jsonObject.get("type-name").getAsString();

            // Each entry's "type-name" fills both name arguments of PaymentInstrumentType.
            types.add(new PaymentInstrumentType(typeId, typeName, typeName));
        }


        due messages = (due) MessageKeys.group("messages").resolve(element.getAsJsonObject());

        // The "cc", "pwba" and "poli" entries are read from the "messages" group of this same
        // body.
        AcceptedPaymentInstrumentTypes response = new AcceptedPaymentInstrumentTypes(types, messages.b(MessageKeys.key("cc")), messages.b(MessageKeys.key("pwba")), messages.b(MessageKeys.key("poli")));

        callback.onResponse(response);
    }



    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        callback.onError(statusCode, statusMessage, responseBody);
    }
}
