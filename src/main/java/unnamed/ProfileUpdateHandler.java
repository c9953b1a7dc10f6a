package unnamed;

import au.com.brasazo.models.UserProfile;

/**
 * On success this reports the profile that was sent, not the server's reply.
 */
final class ProfileUpdateHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;
    final UserProfile profile;

    ProfileUpdateHandler(ConsumerApi consumerApi, ValueCallback valueCallback, UserProfile userProfile) {
        this.owner = consumerApi;
        this.callback = valueCallback;
        this.profile = userProfile;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        // Only status 200 with a non-empty body counts. Any other success call is reported
        // to the callback as an error.
        if (200 != i || StringUtils.isEmpty(str2)) {
            onError(i, str, str2);
            return;
        }
        // The callback may be null for this handler, so both methods check it first.
        if (this.callback != null) {
            this.callback.onResponse(this.profile);
        } else {
            String.format("User profile has been updated successfully. Status code: %s , statusMessage: %s, payload: %s", Integer.valueOf(i), str, str2);
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        if (401 == i) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        if (this.callback != null) {
            this.callback.onError(i, str, str2);
        } else {
            String.format("Error updating user profile. Status code: %s , statusMessage: %s, data: %s", Integer.valueOf(i), str, str2);
        }
    }
}
