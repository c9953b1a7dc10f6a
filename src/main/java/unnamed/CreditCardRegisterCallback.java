/*
 * Second step of storing a credit card. After the card-instrument request succeeds, the token it
 * returns authorises the store call, which carries the body that CreditCardTokenizeCallback built.
 * The instrument, caller callback and extra all come from that parent callback and are reused
 * unchanged.
 */
package unnamed;

import au.com.brasazo.models.CreditCardPaymentInstrument;
import au.com.brasazo.models.ErrorResponse;

import com.google.gson.JsonParser;

import java.util.HashMap;
import java.util.Map;

final class CreditCardRegisterCallback implements SuccessCallback {
  final CreditCardTokenizeCallback parent;
  final String body;

  CreditCardRegisterCallback(final CreditCardTokenizeCallback parent,
                             final String body) {
    this.parent = parent;
    this.body = body;
  }

  @Override
  public final void onSuccess(final int statusCode, final String message, final String payload) {
    final String token;
    final Map<String, String> headers;
    final CreditCardTokenizeCallback parent;
    final CreditCardPaymentInstrument instrument;
    final ValueCallback callback;

    new JsonParser();
    // Expects the payload to be a JSON object with a primitive token field.
    token = JsonParser.parseString(payload) .getAsJsonObject() .get("token") .getAsString();

    headers = new HashMap<>();
    // The token travels only in this header; the body built earlier is sent unchanged.
    headers.put("TSC-AUTH-TOKEN", token);

    parent = this.parent;
    instrument = parent.instrument;
    callback = parent.callback;
    parent.client.storeCreditCard(parent.extra, headers, body, instrument, callback);
  }

  @Override
  public final void onError(final int statusCode, final String message, final String payload) {
    final ErrorResponse response;
    final String errorMessage;

    // A non-blank error body is read as an ErrorResponse, so the caller gets a message resolved
    // from its code and description. A blank body or a null parse result passes the raw status,
    // message and payload through.
    response = (!StringUtils.isBlank(payload)) ?
      ErrorResponse.fromJson(payload) : null;

    if (response != null) {
      errorMessage = ErrorMessageResolver.resolveErrorMessage(parent.client.appContext, response.errorCode, response.errorDescription);
      parent.callback.onError(statusCode, response.errorCode, errorMessage);
    } else
      parent.callback.onError(statusCode, message, payload);
  }
}
