/*
 * Reports a profile update to the caller by returning the profile this handler was built with, not
 * anything parsed from the reply. A success call that fails the status-and-body check is routed
 * through this class's own onError, so it gets the same 401 handling as a real error. When no
 * callback was given, neither outcome is delivered to anyone.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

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
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        // Only status 200 with a non-empty body counts. Any other success call is reported
        // to the callback as an error.
        if (200 != statusCode || StringUtils.isEmpty(responseBody)) {
            // Example: status 204 with an empty body ends here as onError(204, ...), and no
            // UnauthorizedEvent is posted because the status is not 401.
            onError(statusCode, statusMessage, responseBody);
            return;
        }
        if (this.callback != null) {
            this.callback.onResponse(this.profile);
        } else {
            String.format("User profile has been updated successfully. Status code: %s , statusMessage: %s, payload: %s", Integer.valueOf(statusCode), statusMessage, responseBody);
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String responseBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        if (this.callback != null) {
            this.callback.onError(statusCode, statusMessage, responseBody);
        } else {
            String.format("Error updating user profile. Status code: %s , statusMessage: %s, data: %s", Integer.valueOf(statusCode), statusMessage, responseBody);
        }
    }
}
