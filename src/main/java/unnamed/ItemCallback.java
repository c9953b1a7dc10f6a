/*
 * Receives one result object on success, or an error through onError.
 */
package unnamed;

public interface ItemCallback<T> extends ErrorCallback {
    void onResponse(T t);
}
