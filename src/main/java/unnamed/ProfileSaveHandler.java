package unnamed;

import au.com.brasazo.models.UserProfile;

/**
 * First step of a profile save. On 200 it starts a second request instead of answering the
 * callback itself.
 */
final class ProfileSaveHandler implements SuccessCallback {
    final ValueCallback callback;
    final ConsumerApi owner;
    final UserProfile profile;
    final UserProfile newProfile;
    final Object requestToken;
    final boolean skipUpdate;
    final boolean updateEmail;

    ProfileSaveHandler(ConsumerApi consumerApi, boolean z, Object obj, UserProfile userProfile, UserProfile userProfile2, ValueCallback valueCallback, boolean z2) {
        this.owner = consumerApi;
        this.skipUpdate = z;
        this.requestToken = obj;
        this.profile = userProfile;
        this.newProfile = userProfile2;
        this.callback = valueCallback;
        this.updateEmail = z2;
    }

    @Override // unnamed.SuccessCallback
    public final void onSuccess(int i, String str, String str2) {
        if (200 == i) {
            // With skipUpdate set (an address added), the new address is sent next.
            if (!this.skipUpdate) {
                // updateEmail chooses between updateAddress with both profiles and a fresh
                // fetchProfile. In both cases the same callback gets the final result.
                if (this.updateEmail) {
                    this.owner.updateAddress(this.requestToken, this.profile, this.newProfile, this.callback);
                } else {
                    this.owner.fetchProfile(this.requestToken, this.callback);
                }
            } else {
                this.owner.addAddress(this.requestToken, this.newProfile, this.callback);
            }
        } else {
            this.callback.onError(i, str, str2);
        }
    }

    @Override // unnamed.SuccessCallback
    public final void onError(int i, String str, String str2) {
        if (401 == i) {
            this.owner.messageBus.post(new UnauthorizedEvent());
        }
        this.callback.onError(i, str, str2);
    }
}
