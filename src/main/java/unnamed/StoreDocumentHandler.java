/*
 * Treats a status-200 reply as success and passes it through unchanged. Any other success status
 * goes to onError with the body replaced by "Invalid JSON result". A 401 error posts an
 * UnauthorizedEvent without calling back, and other errors are forwarded.
 */
package unnamed;

final class StoreDocumentHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    StoreDocumentHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        if (200 == statusCode) {
            this.callback.onSuccess(statusCode, statusMessage, responseBody);
        } else {
            this.callback.onError(statusCode, statusMessage, "Invalid JSON result");
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, errorBody);
        }
    }
}
