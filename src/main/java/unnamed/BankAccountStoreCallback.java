/*
 * Handles the server reply after a bank account is stored. It pulls paymentInstrumentId out of the
 * JSON payload, copies the submitted instrument with that id and hands the copy to the value
 * callback. When the copy is marked default, the call first goes through
 * setDefaultPaymentInstrument. Errors go straight to the same callback.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stores a bank account. If the stored copy is the default, setDefaultPaymentInstrument must complete before the
 * copy is returned.
 */
final class BankAccountStoreCallback implements SuccessCallback {
  final PaymentManager client;
  final BankAccountPaymentInstrument instrument;
  /**
   * Opaque value that is passed back as the first argument of setDefaultPaymentInstrument.
   */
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
    final JsonElement response;
    final JsonElement idElement;
    String id;

    response = JsonParser.parseString(payload);
    // A payload that isn't a JSON object, such as an array, leaves the id unset.
    idElement = (response instanceof JsonObject) ? ((JsonObject) response).get("paymentInstrumentId") : null;
    id = null;

    // A primitive id is read as text, so a numeric 42 becomes "42"; object or array ids are
    // ignored.
    if (idElement != null && !(idElement instanceof JsonObject) && !(idElement instanceof JsonArray))
      id = idElement.getAsString();

    // A reply with no usable id stops here and never reaches the callback.
    if (id != null) {
      final BankAccountPaymentInstrument copy;
      copy = instrument.copyWithId(id);

      // ValueCompletion hands the copy to the callback only after setDefaultPaymentInstrument completes, and
      // passes its errors through.
      if (copy.isDefault())
        client.setDefaultPaymentInstrument(extra, id, new ValueCompletion(callback, copy));
      else
        callback.onResponse(copy);
    }
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    callback.onError(statusCode, message, data);
  }
}
