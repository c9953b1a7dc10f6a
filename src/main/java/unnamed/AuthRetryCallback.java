/*
 * Wraps a SuccessCallback so that a 401 response posts an UnauthorizedEvent on the MessageBus
 * instead of reaching the wrapped callback. All other outcomes pass through unchanged.
 */
package unnamed;

public final class AuthRetryCallback implements SuccessCallback {
    MessageBus logoutHandler;
    SuccessCallback delegate;

    public AuthRetryCallback(SuccessCallback successCallback, MessageBus messageBus) {
        this.delegate = successCallback;
        this.logoutHandler = messageBus;
    }

    @Override
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        this.delegate.onSuccess(statusCode, statusMessage, responseBody);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        // On 401 the delegate's onError is never called, so callers learn of it only through the
        // bus.
        if(statusCode == 401) {
            this.logoutHandler.post(new UnauthorizedEvent());
        } else {
            this.delegate.onError(statusCode, statusMessage, errorBody);
        }
    }
}
