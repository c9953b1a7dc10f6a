package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

/**
 * Uses the same test as CommentUpdateHandler: the body must be a JSON object with
 * "mailBoxContentCommentId".
 */
final class CommentAddHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentAddHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        // Only JsonParseException is caught here. Any other exception thrown while parsing leaves
        // onSuccess.
        try {
            new JsonParser();
            JsonElement parse = JsonParser.parseString(str2);
            if (parse != null && (parse instanceof JsonObject) && parse.getAsJsonObject().has("mailBoxContentCommentId")) {
                this.callback.onSuccess(i, str, str2);
                return;
            }
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        this.callback.onError(i, str, "");
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // A 401 only posts UnauthorizedEvent. Other errors reach the callback with an empty body.
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, "");
        }
    }
}
