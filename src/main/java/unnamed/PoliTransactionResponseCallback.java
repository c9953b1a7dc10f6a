/*
 * Follows the same pattern for a PoliTransactionResponse. Gson maps the success payload onto it
 * and the value callback receives it. Errors keep their original status, message and payload.
 */
package unnamed;

import au.com.brasazo.models.PoliTransactionResponse;

import com.google.gson.Gson;

final class PoliTransactionResponseCallback implements SuccessCallback {
  final PaymentManager client;
  final ValueCallback callback;

  PoliTransactionResponseCallback(final PaymentManager client, final ValueCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(int statusCode, String statusMessage, String payload) {
    // Malformed JSON throws from fromJson here instead of reaching onError.
    final PoliTransactionResponse response = new Gson().fromJson(payload, PoliTransactionResponse.class);
    callback.onResponse(response);
  }

  @Override
  public final void onError(int statusCode, String statusMessage, String payload) {
    callback.onError(statusCode, statusMessage, payload);
  }
}
