/*
 * Adapts a request callback to a completion that carries no value. Any success completes it,
 * whatever its payload. Errors are forwarded, except 401, which posts an UnauthorizedEvent on the
 * client's message bus and leaves the completion uncalled.
 */
package unnamed;

final class ConsumerActionCallback implements SuccessCallback {
  final PaymentManager client;
  final VoidCallback completion;

  ConsumerActionCallback(final PaymentManager client,
                         final VoidCallback completion) {
    this.client = client;
    this.completion = completion;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    completion.onCompleted();
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    if (statusCode == 401)
      client.messageBus.post(new UnauthorizedEvent());
    else
      completion.onError(statusCode, message, data);
  }
}
