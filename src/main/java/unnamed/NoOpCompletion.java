/*
 * Completion for calls whose result is not needed. Success does nothing, and errors are formatted
 * into a string that is then discarded.
 */
package unnamed;

public final class NoOpCompletion implements VoidCallback {

  @Override
  public final void onCompleted() {
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    String.format("side-effecting async call returned an error: code=%d, message=%s, data=%s", statusCode, message, data);
  }
}
