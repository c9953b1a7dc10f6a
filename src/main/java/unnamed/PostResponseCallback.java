/*
 * Forwards the response of a request sent by sendPost to the SuccessCallback as a String,
 * reporting a constant status of 200 and the text "OK".
 */
package unnamed;

final class PostResponseCallback implements HttpRequest.Listener {
    final HttpApiClient client;
    final SuccessCallback callback;

    PostResponseCallback(HttpApiClient client, SuccessCallback callback) {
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
