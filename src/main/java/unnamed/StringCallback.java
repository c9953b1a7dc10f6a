/*
 * Passes a successful response body to the ValueCallback as the raw string, without parsing.
 * Errors go to the callback too, except 401, which instead posts UnauthorizedEvent on the client's
 * message bus.
 */
package unnamed;

final class StringCallback implements SuccessCallback {
    final BrandApiImpl client;
    final ValueCallback callback;

    StringCallback(BrandApiImpl client, ValueCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onSuccess(int status, String statusText, String response) {
        callback.onResponse(response);
    }

    @Override
    public final void onError(int status, String statusText, String body) {
        if(status == 401) {
            client.messageBus.post(new UnauthorizedEvent());
        } else {
            callback.onError(status, statusText, body);
        }
    }
}
