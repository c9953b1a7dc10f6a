package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Any JSON object body counts as success. A non-object body or an exception while parsing becomes
 * an error with "Invalid JSON result".
 */
final class PaymentStatusHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    PaymentStatusHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        boolean isObject = false;
        try {
            new JsonParser();
            JsonElement parse = JsonParser.parseString(str2);
            isObject = parse != null && (parse instanceof JsonObject);
        } catch (Exception e) {
        }
        if (isObject) {
            this.callback.onSuccess(i, str, str2);
            return;
        }
        this.callback.onError(i, str, "Invalid JSON result");
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // A 401 only posts UnauthorizedEvent, and the callback is not told.
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, str2);
        }
    }
}
