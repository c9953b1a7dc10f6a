package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Success needs a JSON object with "mailBoxContentCommentId". Anything else, including any
 * exception while parsing, gives onError with an empty body.
 */
final class CommentUpdateHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentUpdateHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        boolean isComment = false;
        try {
            new JsonParser();
            JsonElement parse = JsonParser.parseString(str2);
            isComment = parse != null && (parse instanceof JsonObject) && parse.getAsJsonObject().has("mailBoxContentCommentId");
        } catch (Exception e) {
        }
        if (isComment) {
            this.callback.onSuccess(i, str, str2);
            return;
        }
        this.callback.onError(i, str, "");
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // A 401 only posts UnauthorizedEvent. Other errors reach the callback with the body
        // cleared.
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, "");
        }
    }
}
