/*
 * Passes a DELETE request's response on to the SuccessCallback as a String, with status and status
 * text fixed at 200 and "OK" rather than read from the response.
 */
package unnamed;

final class DeleteCallback implements HttpRequest.Listener {
    final HttpApiClient client;
    final SuccessCallback callback;

    DeleteCallback(HttpApiClient client, SuccessCallback callback) {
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
