/*
 * Turns a RequestError into an ErrorCallback.onError call, unpacking the status code and body from
 * its details.
 */
package unnamed;

public class ErrorResponseHandler implements ResponseHandler {
    private final ErrorCallback errorCallback;

    public ErrorResponseHandler(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    @Override
    public final void handle(RequestError errorResponse) {
        assert errorResponse != null;
        // Without details the status becomes -1, and without details or data the body becomes an
        // empty string, so onError never gets a null body. The data bytes are decoded with the
        // platform default charset.
        errorCallback.onError(errorResponse.details == null ? -1 : errorResponse.details.statusCode,
                errorResponse.getMessage(), errorResponse.details == null || errorResponse.details.data == null ? "" : new String(errorResponse.details.data));
        Object[] formatArgs = new Object[3];
        formatArgs[0] = errorResponse.details == null ? -1 : errorResponse.details.statusCode;
        formatArgs[1] = errorResponse.getMessage();
        formatArgs[2] = (errorResponse.details == null || errorResponse.details.data == null) ? "" : new String(errorResponse.details.data);
        String.format("Error response: code: %d, message: %s, data: %s", formatArgs);
    }
}
