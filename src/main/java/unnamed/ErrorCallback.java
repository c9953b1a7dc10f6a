/*
 * Error reporting shared by SuccessCallback, ValueCallback, ListCallback, ItemCallback and
 * VoidCallback.
 */
package unnamed;

public interface ErrorCallback {
    void onError(int statusCode, String serviceMessage, String errorString);
}
