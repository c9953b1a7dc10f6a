/*
 * Generic callback that delivers a result object, plus a separate signal that the work is done.
 */
package unnamed;

public interface CompletionCallback<T> {
    void onDone();
    void onResult(T object);
}
