/*
 * Parses the payment key body with Gson and puts it, together with the certificate name from the
 * stored service configuration, into a map under "key" and "keyName", the shape PaymentKeyCallback
 * reads. A body that cannot be parsed becomes an error with status 500 and the original body. A
 * 401 posts an UnauthorizedEvent, and other errors go to the callback unchanged.
 */
package unnamed;

import au.com.brasazo.models.PaymentKey;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

import java.net.HttpURLConnection;
import java.util.HashMap;

final class PaymentKeyLoadCallback implements SuccessCallback {

    final PaymentManager paymentService;
    final ValueCallback callback;

    PaymentKeyLoadCallback(PaymentManager paymentService, ValueCallback callback) {
        this.paymentService = paymentService;
        this.callback = callback;

    }

    @Override
    public void onSuccess(int statusCode, String statusMessage, String responseBody) {
        try {
            // JsonParser.parse throws JsonSyntaxException on malformed text, as fromJson can; both
            // land in the catch below.
            JsonElement element = new JsonParser().parse(responseBody);
            PaymentKey paymentKey = new Gson().fromJson(element, PaymentKey.class);

            // The key name comes from local configuration, not from the response.
            String keyName = paymentService.serviceConfigStorage.getServiceConfiguration().spsCertificateName;

            HashMap<String, Object> keyMap = new HashMap<>();
            keyMap.put("key", paymentKey);
            keyMap.put("keyName", keyName);

            callback.onResponse(keyMap);
        } catch (JsonSyntaxException e) {
            callback.onError(HttpURLConnection.HTTP_INTERNAL_ERROR, "Unparseable response", responseBody);
        }
    }

    @Override
    public void onError(int statusCode, String statusMessage, String responseBody) {

        if (statusCode == HttpURLConnection.HTTP_UNAUTHORIZED) {
            paymentService.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(statusCode, statusMessage, responseBody);
        }
    }
}
