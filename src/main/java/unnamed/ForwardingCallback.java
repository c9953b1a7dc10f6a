/*
 * Relays each result to the delegate, always replacing the payload with an empty string.
 */
package unnamed;

final class ForwardingCallback implements SuccessCallback {
  final PaymentManager client;
  final SuccessCallback delegate;

  ForwardingCallback(final PaymentManager client,
                     final SuccessCallback delegate) {
    this.client = client;
    this.delegate = delegate;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    // Only 200 counts as success; any other status on the success path, such as 204, reaches the
    // delegate as an error.
    if (statusCode == 200)
      delegate.onSuccess(statusCode, message, "");
    else
      delegate.onError(statusCode, message, "");
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    delegate.onError(statusCode, message, "");
  }
}
