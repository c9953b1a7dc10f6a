/*
 * Handles a reply by clearing the held profile's pendingEmail on status 200 and returning that
 * profile to the value callback. In onSuccess, a 401 only posts an UnauthorizedEvent, and any
 * other status goes to onError. In onError, a 401 posts the event and is then also forwarded to
 * the callback when one is present.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

final class PendingEmailHandler implements SuccessCallback {
    final ValueCallback callback;
    final UserProfile newProfile;
    final ConsumerApi owner;

    PendingEmailHandler(ConsumerApi consumerApi, UserProfile userProfile, ValueCallback valueCallback) {
        this.owner = consumerApi;
        this.newProfile = userProfile;
        this.callback = valueCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        if (200 == statusCode) {
            // The profile object is changed in place, so any other holder of the same instance
            // also sees the empty pendingEmail.
            this.newProfile.pendingEmail = "";
            this.callback.onResponse(this.newProfile);
        } else if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        } else {
            this.callback.onError(statusCode, statusMessage, responseBody);
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String responseBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        // With a null callback nothing is delivered; only a message string is formatted.
        if (this.callback != null) {
            this.callback.onError(statusCode, statusMessage, responseBody);
        } else {
            String.format("Error updating user profile. Status code: %s , statusMessage: %s, data: %s", Integer.valueOf(statusCode), statusMessage, responseBody);
        }
    }
}
