/*
 * Turns the payment-instruments reply into a PaymentInstruments value, split into bank accounts
 * and credit cards. Each entry is sorted by which fields it carries. A reply without a
 * paymentInstruments field becomes an error, and a 401 becomes an UnauthorizedEvent on the
 * client's message bus.
 */
package unnamed;

import au.com.brasazo.models.BankAccountPaymentInstrument;
import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.PaymentInstruments;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;

final class PaymentInstrumentListCallback implements SuccessCallback {
  final PaymentManager client;
  final ValueCallback callback;

  PaymentInstrumentListCallback(final PaymentManager client, final ValueCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    final JsonElement response;
    final JsonArray array;
    new JsonParser();
    response = JsonParser.parseString(payload);

    // The key must be present, and its value is read as an array.
    if (response != null && response instanceof JsonObject && response.getAsJsonObject().has("paymentInstruments")) {
      final ArrayList<BankAccountPaymentInstrument> bankAccountPaymentInstruments;
      final ArrayList<CreditCardPaymentInstrument> creditCardPaymentInstruments;
      bankAccountPaymentInstruments = new ArrayList<>();
      creditCardPaymentInstruments = new ArrayList<>();
      array = response.getAsJsonObject().get("paymentInstruments").getAsJsonArray();

      if (array != null)
        for (int i = 0; i < array.size(); ++i)
          if (array.get(i) instanceof JsonObject) {
            final JsonObject instrument;
            instrument = array.get(i).getAsJsonObject();

            // Card fields take priority over bank fields, so an entry with both maskedCCNumber and
            // bsbNumber counts as a card. An entry with neither set is dropped; [card, bank, {}]
            // yields one of each.
            if (instrument.has("maskedCCNumber") || instrument.has("ccExpDate"))
              creditCardPaymentInstruments.add(CreditCardPaymentInstrument.fromJson(instrument));
            else if (instrument.has("accountNumber") || instrument.has("bsbNumber"))
              bankAccountPaymentInstruments.add(BankAccountPaymentInstrument.fromJson(instrument));
            else
              new StringBuilder("Received a payment instrument that couldn't be subtyped: ").append(instrument);
          }

      // The result is delivered even when both lists are empty.
      callback.onResponse(new PaymentInstruments(bankAccountPaymentInstruments, creditCardPaymentInstruments));
    } else
      callback.onError(0, "Unexpected error", "No payment instruments were found.");
  }

  @Override
  public final void onError(final int statusCode, final String message, final String data) {
    if (statusCode == 401)
      client.messageBus.post(new UnauthorizedEvent());
    else
      callback.onError(statusCode, message, data);
  }
}
