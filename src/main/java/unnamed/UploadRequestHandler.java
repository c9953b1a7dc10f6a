/*
 * Takes the reply to a file upload and starts status polling for it. When the target is absent or
 * enabled, it posts IntEvent(99) on the message bus, reads upload.id from the body and sends a GET
 * to /documents/upload/{id}. That reply goes to an UploadStatusPoller whose retry window starts
 * now. A disabled target, or a body without an upload object, ends here with no further call.
 * Errors go straight to the callback with no 401 handling.
 */
package unnamed;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

final class UploadRequestHandler implements SuccessCallback {
    final ItemCallback callback;
    final DocumentServiceImpl owner;
    final Object contextToken;
    final EnabledHandler target;

    UploadRequestHandler(DocumentServiceImpl documentServiceImpl, EnabledHandler enabledHandler, Object reference, ItemCallback itemCallback) {
        this.owner = documentServiceImpl;
        this.target = enabledHandler;
        this.contextToken = reference;
        this.callback = itemCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        this.owner.config.getDomain();
        if (this.target == null || this.target.enabled) {
            this.owner.messageBus.post(new IntEvent(99));
            new JsonParser();
            JsonElement parse = JsonParser.parseString(responseBody);
            if (parse != null && (parse instanceof JsonObject)) {
                JsonObject asJsonObject = parse.getAsJsonObject();
                if (asJsonObject.has("upload") && (asJsonObject.get("upload") instanceof JsonObject)) {
                    String uploadId = asJsonObject.get("upload").getAsJsonObject().get("id").getAsString();
                    // System.nanoTime divided by 1000000000 gives whole seconds from an arbitrary
                    // origin; the value is only meaningful when compared with later nanoTime
                    // readings, as UploadStatusPoller does.
                    this.owner.apiClient.executeFlaggedGet(this.contextToken, this.owner.config.getApiUrl(), "/documents/upload/" + uploadId, true, new UploadStatusPoller(this.owner, this.callback, this.contextToken, this.target, uploadId, System.nanoTime() / 1000000000));
                }
            }
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
