package unnamed;

import au.com.brasazo.models.Document;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.JsonParser;

/**
 * Handles one status reply for an upload. Each further poll uses a new poller that keeps the first
 * start time.
 */
final class UploadStatusPoller implements SuccessCallback {
    final ItemCallback callback;
    final DocumentServiceImpl owner;
    final Object contextToken;
    final EnabledHandler target;
    final String uploadId;
    final long uploadStartedAt;

    UploadStatusPoller(DocumentServiceImpl documentServiceImpl, ItemCallback itemCallback, Object obj, EnabledHandler enabledHandler, String str, long j) {
        this.owner = documentServiceImpl;
        this.callback = itemCallback;
        this.contextToken = obj;
        this.target = enabledHandler;
        this.uploadId = str;
        this.uploadStartedAt = j;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        this.owner.config.getDomain();
        new JsonParser();
        JsonElement parse = JsonParser.parseString(str2);
        if (parse != null && (parse instanceof JsonObject)) {
            JsonObject asJsonObject = parse.getAsJsonObject();
            if (asJsonObject.has("upload") && (asJsonObject.get("upload") instanceof JsonObject)) {
                JsonObject asJsonObject2 = asJsonObject.get("upload").getAsJsonObject();
                // A body without an upload.status primitive ends with no callback at all.
                if (asJsonObject2.has("status") && (asJsonObject2.get("status") instanceof JsonPrimitive)) {
                    String asString = asJsonObject2.get("status").getAsString();
                    // "complete" in any letter case needs a non-empty documentId. The callback
                    // then gets a Document that carries only that id.
                    if (asString.equalsIgnoreCase("complete")) {
                        String asString2 = asJsonObject2.get("documentId") instanceof JsonPrimitive ? asJsonObject2.get("documentId").getAsString() : "";
                        if (!StringUtils.isEmpty(asString2)) {
                            Document document = new Document();
                            document.contentId = asString2;
                            this.callback.onResponse(document);
                            return;
                        }
                        // A complete upload without a documentId is reported with status 0.
                        this.callback.onError(0, "Invalid response.", "");
                        return;
                    }
                    // Any other status counts as in progress and is polled again after 3 seconds.
                    // There is no time limit on this path. Polling stops without a callback once
                    // the token or target is null or the target is disabled.
                    if (!asString.equalsIgnoreCase("failed")) {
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
    public final void onError(int i, String str, String str2) {
        // Retries for up to 15 seconds after the upload started
        if (this.contextToken != null && this.target != null && this.target.enabled) {
            // Example: with a start at second 100, errors up to second 114 are retried every
            // second. From second 115 on, the error is reported.
            if (System.nanoTime() / 1000000000 < 15 + this.uploadStartedAt) {
                this.target.postDelayed(new UploadPollTask(this), 1000L);
                return;
            }
        }
        // Once retries stop, a 401 only posts the bus event and the callback is not told.
        if (401 == i) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, "");
        }
    }
}
