/*
 * Decides the outcome of a comment deletion by status code alone: 200 goes to the caller's
 * onSuccess and any other success status to onError. A 401 error posts an UnauthorizedEvent and
 * skips the caller, while other errors are forwarded. The caller always receives an empty body,
 * never the server's.
 */
package unnamed;

final class CommentDeleteHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentDeleteHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        if (200 == statusCode) {
            this.callback.onSuccess(statusCode, statusMessage, "");
        } else {
            this.callback.onError(statusCode, statusMessage, "");
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, "");
        }
    }
}
