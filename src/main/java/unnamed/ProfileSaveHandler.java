/*
 * Chains the next request after a profile save returns status 200. With skipUpdate set, it calls
 * addAddress with the edited profile. Otherwise it calls updateAddress with the old and edited
 * profiles when updateEmail is set, or fetchProfile to reload the profile. The same request token
 * and callback are passed on, so the chained request reports to the same caller. Any other success
 * status, and every error, goes to the callback, and a 401 error also posts an UnauthorizedEvent.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

final class ProfileSaveHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;
    final UserProfile profile;
    final UserProfile newProfile;
    final Object requestToken;
    final boolean skipUpdate;
    final boolean updateEmail;

    /**
     * The parameters are stored under other names: addressAdded becomes skipUpdate and
     * addressChanged becomes updateEmail.
     */
    ProfileSaveHandler(ConsumerApi consumerApi, boolean addressAdded, Object tag, UserProfile oldProfile, UserProfile editedProfile, ValueCallback valueCallback, boolean addressChanged) {
        this.owner = consumerApi;
        this.skipUpdate = addressAdded;
        this.requestToken = tag;
        this.profile = oldProfile;
        this.newProfile = editedProfile;
        this.callback = valueCallback;
        this.updateEmail = addressChanged;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int statusCode, String statusMessage, String responseBody) {
        if (200 == statusCode) {
            // With skipUpdate set (an address added), the new address is sent next.
            if (!this.skipUpdate) {
                if (this.updateEmail) {
                    this.owner.updateAddress(this.requestToken, this.profile, this.newProfile, this.callback);
                } else {
                    this.owner.fetchProfile(this.requestToken, this.callback);
                }
            } else {
                this.owner.addAddress(this.requestToken, this.newProfile, this.callback);
            }
        } else {
            this.callback.onError(statusCode, statusMessage, responseBody);
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int statusCode, String statusMessage, String responseBody) {
        if (401 == statusCode) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(statusCode, statusMessage, responseBody);
    }
}
