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
    public final void onSuccess(int i, String str, String str2) {
        this.callback.onSuccess(i, str, str2);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, str2);
        }
    }
}
