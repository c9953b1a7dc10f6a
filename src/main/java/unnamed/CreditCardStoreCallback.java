/*
 * Final step of storing a credit card. It reads the store response, writes the returned reference
 * into the submitted instrument and hands that same instrument to the caller. Error replies become
 * user-facing messages where the body allows it.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.ErrorResponse;
import au.com.brasazo.models.TscStoreCreditCardResponse;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;

final class CreditCardStoreCallback implements SuccessCallback {
  final PaymentManager client;
  final CreditCardPaymentInstrument instrument;
  final ValueCallback callback;

  CreditCardStoreCallback(final PaymentManager client,
                          final CreditCardPaymentInstrument instrument,
                          final ValueCallback callback) {
    this.client = client;
    this.instrument = instrument;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(final int statusCode, final String statusMessage, final String payload) {
    final TscStoreCreditCardResponse response;

    try {
      response = new Gson().fromJson(payload, TscStoreCreditCardResponse.class);

      // A parsed reply that reports failure keeps the HTTP status, but uses a fixed message with
      // the raw payload as data.
      if (response.isSuccess()) {
        // Mutates the instrument passed in at construction rather than making a copy.
        instrument.paymentInstrumentToken = response.getCreditCard() .getPaymentInstrumentRef();
        callback.onResponse(instrument);
      } else
        callback.onError(statusCode, "Unable to save payment instrument.", payload);
    } catch (final JsonSyntaxException e) {
      // Malformed JSON is reported as 500, whatever the real status was.
      callback.onError(500, "Unparseable response", payload);
    }
  }

  @Override
  public final void onError(int statusCode, String statusMessage, String payload) {
    final ErrorResponse response;

    if (!StringUtils.isBlank(payload)) {
      try {
        response = ErrorResponse.fromJson(payload);

        // A null parse result falls through to the plain handling below.
        if (response != null) {
          callback.onError(statusCode, response.errorCode,
            ErrorMessageResolver .resolveErrorMessage(client.appContext, response.errorCode, response.errorDescription));
          return;
        }
      } catch (final JsonSyntaxException e) {
        callback.onError(statusCode, "Unparseable error response", payload);
        return;
      }
    }

    // Status -1 is treated as a network timeout: the message is blanked and the payload is
    // replaced by the resolved NETWORK_TIMED_OUT text.
    if (statusCode == -1) {
      statusMessage = "";
      payload = ErrorMessageResolver.resolveMessage(client.appContext, "NETWORK_TIMED_OUT", "");
    }

    callback.onError(statusCode, statusMessage, payload);
  }
}
