/*
 * Accepts a reply only when its body parses as a JSON object containing mailBoxContentCommentId,
 * then passes status, message and body through to the wrapped callback. Anything else becomes
 * onError with an empty body, including a body whose parsing throws. A 401 error posts an
 * UnauthorizedEvent and does not call the wrapped callback.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class CommentUpdateHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentUpdateHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        boolean isComment = false;
        try {
            new JsonParser();
            JsonElement parse = JsonParser.parseString(responseBody);
            isComment = parse != null && (parse instanceof JsonObject) && parse.getAsJsonObject().has("mailBoxContentCommentId");
        } catch (Exception e) {
        }
        if (isComment) {
            this.callback.onSuccess(statusCode, statusMessage, responseBody);
            return;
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
