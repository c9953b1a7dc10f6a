/*
 * Callback for the result of an upload: either completion, or failure with a status code and
 * message.
 */
package unnamed;

public interface UploadListener {
    void onUploadCompleted();

    void onUploadFailed(int statusCode, String statusMessage);
}
