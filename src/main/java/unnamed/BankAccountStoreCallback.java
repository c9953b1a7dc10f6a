package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;

/**
 * Stores a bank account. If the stored copy is the default, markAsDefault must complete before the
 * copy is returned.
 */
final class BankAccountStoreCallback implements SuccessCallback {
  final PaymentManager client;
  final BankAccountPaymentInstrument instrument;
  final Object extra;
  final ValueCallback callback;

  BankAccountStoreCallback(final PaymentManager client,
                           final BankAccountPaymentInstrument instrument,
                           final Object extra,
                           final ValueCallback callback) {
    this.client = client;
    this.instrument = instrument;
    this.extra = extra;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    final ParsedResponse response;
    final daj idElement;
    String id;

    response = new ParsedResponse(payload);
    idElement = (response.root != null) ? response.root .b("paymentInstrumentId") : null;
    id = null;

    // Only a scalar paymentInstrumentId is read; object and array values are ignored.
    if (idElement != null && !(idElement instanceof dam) && !(idElement instanceof dah))
      id = idElement.c();

    if (id != null) {
      final BankAccountPaymentInstrument copy;
      copy = instrument.copyWithId(id);

      // ValueCompletion hands the copy to the callback only after markAsDefault completes, and
      // passes its errors through.
      if (copy.isDefault())
        client.markAsDefault(extra, id, new ValueCompletion(callback, copy));
      else
        callback.onResponse(copy);
    }
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    callback.onError(statusCode, message, data);
  }
}
