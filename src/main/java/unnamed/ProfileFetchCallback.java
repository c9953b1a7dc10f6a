/*
 * Follows the createProfile call made by SmsLoginResponseHandler. Whether profile creation
 * succeeds or fails, it requests the activation code and passes the handler's delegate to receive
 * that reply.
 */
package unnamed;

final class ProfileFetchCallback implements ValueCallback {

    final SmsLoginResponseHandler parent;

    ProfileFetchCallback(SmsLoginResponseHandler smsLoginResponseHandler) {
        parent = smsLoginResponseHandler;
    }

    @Override
    public final void onResponse(Object data) {
        parent.dialog.authClient.fetchActivationCode(this, parent.delegate);
    }

    @Override
    public final void onError(int statusCode, String statusMessage, String data) {
        parent.dialog.authClient.fetchActivationCode(this, parent.delegate);
    }
}
