/*
 * Wraps a caller's SuccessCallback and accepts a reply only when its body is a JSON object with a
 * mailBoxContentCommentId key. In that case the status, message and body pass through unchanged,
 * whatever the status code. A reply without that key, or one that fails to parse, reaches the
 * caller's onError with an empty body. On error, a 401 posts an UnauthorizedEvent instead of
 * calling the caller, and any other status is forwarded with an empty body.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

final class CommentAddHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentAddHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        try {
            new JsonParser();
            JsonElement parse = JsonParser.parseString(responseBody);
            if (parse != null && (parse instanceof JsonObject) && parse.getAsJsonObject().has("mailBoxContentCommentId")) {
                this.callback.onSuccess(statusCode, statusMessage, responseBody);
                return;
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        this.callback.onError(statusCode, statusMessage, "");
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, "");
        }
    }
}
