/*
 * Adapts an HttpRequest.Listener to a SuccessCallback: the response from the queue is cast to text
 * and passed on unchanged as the body of a success.
 */
package unnamed;

/**
 * Delivered responses always become 200 "OK". A non-String response fails the cast.
 */
final class PutResponseCallback implements HttpRequest.Listener {
    final HttpApiClient client;
    final SuccessCallback callback;

    PutResponseCallback(HttpApiClient client, SuccessCallback callback) {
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
