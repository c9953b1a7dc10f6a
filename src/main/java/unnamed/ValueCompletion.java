/*
 * Adapts a value callback to a completion. The value fixed at construction is delivered when the
 * completion fires, and errors pass through unchanged.
 */
package unnamed;

public final class ValueCompletion<T> implements VoidCallback {

  private final ValueCallback<T> callback;
  private final T value;

  public ValueCompletion(final ValueCallback<T> callback,
                         final T value) {
    this.callback = callback;
    this.value = value;
  }

  @Override
  public final void onCompleted() {
    final T value;

    value = this.value;
    callback.onResponse(value);
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    callback.onError(statusCode, message, data);
  }
}
