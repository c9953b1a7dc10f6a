package unnamed;

/**
 * Any non-200 success becomes an error, with the body replaced by "Invalid JSON result".
 */
final class StoreDocumentHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    StoreDocumentHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        if (200 == i) {
            this.callback.onSuccess(i, str, str2);
        } else {
            this.callback.onError(i, str, "Invalid JSON result");
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        // On 401 only the bus event fires, and the wrapped callback gets no onError.
        if (401 == i) {
            this.service.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(i, str, str2);
        }
    }
}
