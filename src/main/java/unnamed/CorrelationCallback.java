/*
 * Tags each reply with the correlation id given at construction and hands it to the client's
 * postModificationResponse, so the result can be matched to the request that caused it.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;

final class CorrelationCallback implements SuccessCallback {
  final PaymentManager client;
  final CorrelationId correlationId;

  CorrelationCallback(final PaymentManager client,
                      final CorrelationId correlationId) {
    this.client = client;
    this.correlationId = correlationId;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    client.postModificationResponse(new ResultWithCorrelation(payload, correlationId));
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    // A 401 is posted as an UnauthorizedEvent instead, so no correlated result is produced for it.
    if (statusCode == 401)
      client.messageBus.post(new UnauthorizedEvent());
    else
      client.postModificationResponse(new ResultWithCorrelation(statusCode, message, data, correlationId));
  }
}
