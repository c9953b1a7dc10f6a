/*
 * Receives the raw status, message and response body on success.
 */
package unnamed;

public interface SuccessCallback extends ErrorCallback {
    void onSuccess(int statusCode, String serviceMessage, String responseBody);
}
