/*
 * Provider and profile API that does no work and keeps no state. fetchProviders gives its listener
 * an empty list. The four profile methods (fetch, transfer, create and update) ignore their
 * arguments and return ref without calling the listener, so a caller waiting on that callback is
 * never answered.
 */
package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.models.UserProfile;

import java.util.ArrayList;

public class NoOpProfileApi implements ProviderApi {
        @Override
        public final Object fetchProviders(Object ref, ListCallback<Provider> listener) {
            listener.onResponse(new ArrayList<Provider>());

            return ref;
        }

        @Override
        public final Object fetchProfile(Object ref, ValueCallback<UserProfile> listener) {
            return ref;
        }

        @Override
        public final Object transferProfile(Object ref, UserProfile profile, UserProfile transferProfile, ValueCallback<UserProfile> listener) {
            return ref;
        }

        @Override
        public final Object createProfile(Object ref, UserProfile profile, ValueCallback<UserProfile> listener) {
            return ref;
        }

        @Override
        public final Object updateProfile(Object ref, UserProfile profile, String deviceToken, ValueCallback<UserProfile> listener){
            return ref;
        }
}
