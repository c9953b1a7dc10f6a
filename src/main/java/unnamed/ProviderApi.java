/*
 * Declares creating, reading, updating and transferring a user profile, each answering with a
 * UserProfile, plus a lookup of the Provider list.
 */
package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.models.UserProfile;

public interface ProviderApi {
    Object createProfile(final Object reference, final UserProfile userProfile, final ValueCallback<UserProfile> valueCallback);

    /**
     * Takes a pendingEmail beside the profile, whereas transferProfile takes the old and new
     * profiles instead.
     */
    Object updateProfile(final Object reference, final UserProfile userProfile, final String pendingEmail, final ValueCallback<UserProfile> valueCallback);

    Object transferProfile(final Object reference, final UserProfile oldProfile, final UserProfile newProfile, final ValueCallback<UserProfile> valueCallback);

    Object fetchProfile(final Object reference, final ValueCallback<UserProfile> listener);

    Object fetchProviders(final Object reference, final ListCallback<Provider> listCallback);
}
