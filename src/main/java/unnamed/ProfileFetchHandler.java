/*
 * Maps a reply body straight into a UserProfile with Gson and returns it to the value callback,
 * without checking the status code. Null values in phoneNumber, firstName, lastName, email and
 * pendingEmail are replaced by empty strings, so callers can read those five fields without null
 * checks. Errors are forwarded after a 401 posts an UnauthorizedEvent.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.gson.Gson;

final class ProfileFetchHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;

    ProfileFetchHandler(ConsumerApi consumerApi, ValueCallback valueCallback) {
        this.owner = consumerApi;
        this.callback = valueCallback;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        UserProfile userProfile = (UserProfile) new Gson().fromJson(responseBody, UserProfile.class);
        // Only these five fields get defaults; any other field keeps what Gson set, which is null
        // for keys missing from the body.
        if (userProfile.phoneNumber == null) {
            userProfile.phoneNumber = "";
        }
        if (userProfile.firstName == null) {
            userProfile.firstName = "";
        }
        if (userProfile.lastName == null) {
            userProfile.lastName = "";
        }
        if (userProfile.email == null) {
            userProfile.email = "";
        }
        if (userProfile.pendingEmail == null) {
            userProfile.pendingEmail = "";
        }
        this.callback.onResponse(userProfile);
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String errorBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(statusCode, statusMessage, errorBody);
    }
}
