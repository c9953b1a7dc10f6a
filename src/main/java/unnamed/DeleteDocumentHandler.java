/*
 * Wraps a caller's SuccessCallback and lets every success through unchanged, while a 401 error
 * goes to the service's message bus instead of the caller.
 */
package unnamed;

/**
 * Passes success through unchanged. A 401 posts UnauthorizedEvent, and the callback gets no error.
 */
final class DeleteDocumentHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    DeleteDocumentHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        this.callback.onSuccess(statusCode, statusMessage, responseBody);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            // Every other status, such as 403 or 500, reaches the caller with its message and body
            // unchanged.
            this.callback.onError(statusCode, statusMessage, errorBody);
        }
    }
}
