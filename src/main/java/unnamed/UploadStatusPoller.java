/*
 * Polls the upload status until the upload completes, fails, or its retry window ends, then
 * reports a Document or an error to the item callback. A complete status yields a Document that
 * holds only the documentId as contentId. A failed status gives a 500 error. Any other status
 * re-queues the same GET three seconds later through UploadRetryTask. A failed request is retried
 * every second through UploadPollTask until 15 seconds after uploadStartedAt. Both kinds of retry
 * need a non-null contextToken and an enabled target, and each one builds a new poller with the
 * same fields.
 */
package unnamed;

import au.com.brasazo.models.Document;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

final class UploadStatusPoller implements SuccessCallback {
    final ItemCallback callback;
    final DocumentServiceImpl owner;
    final Object contextToken;
    final EnabledHandler target;
    final String uploadId;
    /**
     * Whole seconds from System.nanoTime at the first status request; this value is copied
     * unchanged into each new poller, so the window always counts from the start.
     */
    final long uploadStartedAt;

    UploadStatusPoller(DocumentServiceImpl documentServiceImpl, ItemCallback itemCallback, Object token, EnabledHandler enabledHandler, String pendingUploadId, long startedAtSeconds) {
        this.owner = documentServiceImpl;
        this.callback = itemCallback;
        this.contextToken = token;
        this.target = enabledHandler;
        this.uploadId = pendingUploadId;
        this.uploadStartedAt = startedAtSeconds;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        this.owner.config.getDomain();
        new JsonParser();
        JsonElement parsedBody = JsonParser.parseString(responseBody);
        if (parsedBody != null && (parsedBody instanceof JsonObject)) {
            JsonObject body = parsedBody.getAsJsonObject();
            if (body.has("upload") && (body.get("upload") instanceof JsonObject)) {
                JsonObject upload = body.get("upload").getAsJsonObject();
                if (upload.has("status") && (upload.get("status") instanceof JsonPrimitive)) {
                    String status = upload.get("status").getAsString();
                    if (status.equalsIgnoreCase("complete")) {
                        // A documentId that is missing or not a primitive becomes the empty string
                        // and is reported below as "Invalid response." with status 0.
                        String documentId = upload.get("documentId") instanceof JsonPrimitive ? upload.get("documentId").getAsString() : "";
                        if (!StringUtils.isEmpty(documentId)) {
                            Document document = new Document();
                            document.contentId = documentId;
                            this.callback.onResponse(document);
                            return;
                        }
                        this.callback.onError(0, "Invalid response.", "");
                        return;
                    }
                    // Example: a status such as "pending" is neither complete nor failed, so
                    // another check is scheduled in 3000 ms. With no token, no target or a
                    // disabled target, nothing more happens.
                    if (!status.equalsIgnoreCase("failed")) {
                        if (this.contextToken != null && this.target != null && this.target.enabled) {
                            this.target.postDelayed(new UploadRetryTask(this), 3000L);
                        }
                    } else {
                        this.callback.onError(500, "Upload failed.", "");
                    }
                }
            }
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String responseBody) {
        // Retries for up to 15 seconds after the upload started
        if (this.contextToken != null && this.target != null && this.target.enabled) {
            // Example: if polling started at 100 s, an error at 112 s retries in one second, while
            // an error at 115 s fails the check and falls through to the report below.
            if (System.nanoTime() / 1000000000 < 15 + this.uploadStartedAt) {
                this.target.postDelayed(new UploadPollTask(this), 1000L);
                return;
            }
        }
        // Once the window has passed, a 401 posts an UnauthorizedEvent instead of calling back;
        // any other status reaches onError with an empty body.
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, "");
        }
    }
}
