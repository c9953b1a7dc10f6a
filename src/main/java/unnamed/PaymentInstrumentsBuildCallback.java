/*
 * Feeds the accepted payment-instrument types into a shared PaymentInstrumentsForBill builder.
 * Once the builder reports it has everything, the built result is published with the request's
 * correlation id.
 */
package unnamed;

import au.com.brasazo.models.CorrelationId;
import au.com.brasazo.models.PaymentInstrumentsForBill;
import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

final class PaymentInstrumentsBuildCallback implements ValueCallback {
  final PaymentManager client;
  final PaymentInstrumentsForBill.Builder builder;
  final CorrelationId correlationId;

  PaymentInstrumentsBuildCallback(final PaymentManager client,
                                  final PaymentInstrumentsForBill.Builder builder,
                                  final CorrelationId correlationId) {
    this.client = client;
    this.builder = builder;
    this.correlationId = correlationId;
  }

  @Override
  public final void onResponse(final Object response) {
    builder.set((AcceptedPaymentInstrumentTypes) response);
    // Until canBuild is true nothing is published, and the types stay set on the shared builder.
    if (builder.canBuild())
      client.publishResult(new Result<>(builder.build(), correlationId));
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    // Errors are published at once as an ApiError, whatever the builder already holds.
    client.publishResult(new Result<>(new ApiError(statusCode, message, data), correlationId));
  }
}
