package unnamed;

/**
 * Forwards both outcomes unchanged. A 401 is forwarded too, and no UnauthorizedEvent is posted.
 */
final class PassThroughHandler implements SuccessCallback {
    final SuccessCallback callback;
    final DocumentServiceImpl service;

    PassThroughHandler(DocumentServiceImpl documentServiceImpl, SuccessCallback successCallback) {
        this.service = documentServiceImpl;
        this.callback = successCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        this.callback.onSuccess(i, str, str2);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        this.callback.onError(i, str, str2);
    }
}
