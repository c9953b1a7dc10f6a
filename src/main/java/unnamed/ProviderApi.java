package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.models.UserProfile;

public interface ProviderApi {
    Object createProfile(final Object obj, final UserProfile userProfile, final ValueCallback<UserProfile> valueCallback);

    Object updateProfile(final Object obj, final UserProfile userProfile, final String str, final ValueCallback<UserProfile> valueCallback);

    /**
     * Takes two profiles. The callback receives a single resulting profile.
     */
    Object transferProfile(final Object obj, final UserProfile userProfile, final UserProfile userProfile2, final ValueCallback<UserProfile> valueCallback);

    Object fetchProfile(final Object reference, final ValueCallback<UserProfile> listener);

    /**
     * Providers arrive as one list.
     */
    Object fetchProviders(final Object obj, final ListCallback<Provider> listCallback);
}
