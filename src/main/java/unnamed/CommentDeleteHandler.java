package unnamed;

/**
 * Only the status matters here. The body is replaced with "" on both paths.
 */
final class CommentDeleteHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    CommentDeleteHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        if (200 == i) {
            this.callback.onSuccess(i, str, "");
        } else {
            this.callback.onError(i, str, "");
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // A 401 stops at the bus event and the callback is not told.
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, "");
        }
    }
}
