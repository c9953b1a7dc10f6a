/*
 * Signals completion with no result, or an error through onError.
 */
package unnamed;

public interface VoidCallback extends ErrorCallback {
    void onCompleted();
}
