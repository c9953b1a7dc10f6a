/*
 * Last step of the login chain begun by LoginTokenResponseHandler. It reaches the dialog through
 * TrustTokenResponseHandler's parent and reports to its listener, with success sent as status 200
 * and an empty message and body.
 */
package unnamed;

final class AuthCallback implements ValueCallback {
    final TrustTokenResponseHandler parent;

    AuthCallback(TrustTokenResponseHandler trustTokenResponseHandler) {
        this.parent = trustTokenResponseHandler;
    }

    @Override
    public final void onResponse(Object data) {
        parent.parent.dialog.listener.onResponse(200, "", "");
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        parent.parent.dialog.listener.onResponse(statusCode, statusMessage, data);
    }
}
