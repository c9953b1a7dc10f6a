/*
 * Accepts any reply whose body parses as a JSON object, whatever the status code, and passes it
 * through to the wrapped callback. A body that is not an object, or that fails to parse, becomes
 * onError with the body replaced by "Invalid JSON result". A 401 error posts an UnauthorizedEvent
 * and does not reach the callback; other errors are forwarded unchanged.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class PaymentStatusHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    PaymentStatusHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        boolean isObject = false;
        try {
            new JsonParser();
            JsonElement parsedBody = JsonParser.parseString(responseBody);
            isObject = parsedBody != null && (parsedBody instanceof JsonObject);
        } catch (Exception e) {
        }
        if (isObject) {
            this.callback.onSuccess(statusCode, statusMessage, responseBody);
            return;
        }
        this.callback.onError(statusCode, statusMessage, "Invalid JSON result");
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String responseBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, responseBody);
        }
    }
}
