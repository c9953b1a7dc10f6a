/*
 * Forwards both success and error replies to the wrapped callback with every argument unchanged.
 * It adds no status check, no parsing and no UnauthorizedEvent, so the caller sees the raw reply.
 */
package unnamed;

final class PassThroughHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    PassThroughHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        this.callback.onSuccess(statusCode, statusMessage, responseBody);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
