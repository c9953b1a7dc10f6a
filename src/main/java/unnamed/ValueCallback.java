/*
 * Delivers a single typed result, with the same shape as ItemCallback.
 */
package unnamed;

public interface ValueCallback<T> extends ErrorCallback {
    void onResponse(T t);
}
