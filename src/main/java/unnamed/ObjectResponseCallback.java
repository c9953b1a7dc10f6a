/*
 * Treats the response of executeWithErrorCallback's request as an ErrorDetails object and hands it
 * to the callback's reportError; a response of any other type throws ClassCastException.
 */
package unnamed;

final class ObjectResponseCallback implements HttpRequest.Listener {
    final HttpApiClient client;
    final ErrorReportingCallback callback;

    ObjectResponseCallback(HttpApiClient client, ErrorReportingCallback callback) {
        this.client = client;
        this.callback = callback;
    }

    @Override
    public final void onResponse(Object response) {
        ErrorDetails errorDetails = (ErrorDetails) response;
        callback.reportError(errorDetails);
    }
}
