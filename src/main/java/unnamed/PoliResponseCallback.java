/*
 * Deserialises a successful reply into a PoliResponse with Gson and hands it to the value
 * callback. Errors, including 401, are passed through unchanged.
 */
package unnamed;

import au.com.brasazo.models.PoliResponse;

import com.google.gson.Gson;

final class PoliResponseCallback implements SuccessCallback {
  final PaymentManager client;
  final ValueCallback callback;

  PoliResponseCallback(final PaymentManager client, final ValueCallback callback) {
    this.client = client;
    this.callback = callback;
  }

  @Override
  public final void onSuccess(int statusCode, String statusMessage, String payload) {
    // An empty payload makes Gson return null, and that null is passed on as the response.
    final PoliResponse response = new Gson().fromJson(payload, PoliResponse.class);
    callback.onResponse(response);
  }

  @Override
  public final void onError(int statusCode, String statusMessage, String payload) {
    callback.onError(statusCode, statusMessage, payload);
  }
}
