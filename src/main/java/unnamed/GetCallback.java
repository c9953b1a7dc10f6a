/*
 * Hands a GET response to the SuccessCallback after casting it to String; the 200 status and "OK"
 * text are constants, not taken from the response.
 */
package unnamed;

final class GetCallback implements HttpRequest.Listener {
    final HttpApiClient client;
    final SuccessCallback callback;

    GetCallback(HttpApiClient client, SuccessCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        String responseString = (String) response;
        String userId = client.config.getDomain();

        callback.onSuccess(200, "OK", responseString);
    }
}
