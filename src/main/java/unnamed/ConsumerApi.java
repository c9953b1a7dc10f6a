/*
 * Sends the signed-in consumer's requests through the injected ApiClient: fetching connections and
 * the profile, creating a profile, deleting a pending email, and saving an edited profile. Every
 * path is built from authManager's user id and sent against config.getApiUrl(), and each public
 * method returns the tag it was given. transferProfile compares the edited profile with the
 * previous one and picks one route: a PUT of changed top-level fields, a new address, a changed
 * address, or no request at all. Request results go to handler objects that receive this instance
 * and the caller's callback.
 */
package unnamed;

import au.com.brasazo.models.Provider;
import au.com.brasazo.models.UserProfile;

import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;
import com.google.gson.Gson;

import com.google.inject.Inject;

public class ConsumerApi implements ProviderApi {
    /**
     * The four fields are filled by Guice field injection; an instance built with new would have
     * them null.
     */
    @Inject
    ApiClient apiClient;

    @Inject
    ConfigStore config;

    @Inject
    AuthManager authManager;

    @Inject
    MessageBus messageBus;

    @Override
    public final Object fetchProviders(Object tag, final ListCallback<Provider> callback) {
        String userId = config.getDomain();
        // The consumer id comes from authManager, and config.getApiUrl() serves as the base
        // URL.
        String path = "/consumers/" + authManager.getUserId() + "/connections";
        // With HttpApiClient, passing true lets the token headers be added when authManager
        // reports a login.
        apiClient.executeFlaggedGet(tag, config.getApiUrl(), path, true, new ConnectionsResponseHandler(this, callback));
        return tag;
    }

    @Override
    public final Object fetchProfile(Object tag, final ValueCallback<UserProfile> callback) {
        String userId = config.getDomain();
        String path = "/consumers/" + authManager.getUserId();
        apiClient.executeFlaggedGet(tag, config.getApiUrl(), path, true, new ProfileFetchHandler(this, callback));
        return tag;
    }

    @Override
    public final Object transferProfile(Object tag, UserProfile oldProfile, UserProfile user, final ValueCallback<UserProfile> callback) {
        boolean fullUpdateRequired = false;
        boolean pwChanged = false;
        boolean pwAdded = false;
        String userId = config.getDomain();

        // The chain stops at the first difference. For example, equal names and emails with both
        // phone numbers null, but shareWithProvider false before and true now, gives true. The
        // user's firstName, lastName and email must be non-null, since equals is called on them.
        fullUpdateRequired = !(user.firstName.equals(oldProfile.firstName)) ? true :
                !(user.lastName.equals(oldProfile.lastName)) ? true :
                        !(user.email.equals(oldProfile.email)) ? true :
                                !(user.phoneNumber == null ? oldProfile.phoneNumber == null : user.phoneNumber.equals(oldProfile.phoneNumber)) ? true :
                                        !(user.shareWithProvider == oldProfile.shareWithProvider) ? true : false;

        // Only the first address of each profile is compared, on line 1, city, postal code, state
        // id and country id.
        if (user.addresses != null && user.addresses.size() > 0) {

            UserProfile.UserAddress newAddress = user.addresses.get(0);
            if (oldProfile.addresses != null && oldProfile.addresses.size() > 0) {
                UserProfile.UserAddress oldAddress = oldProfile.addresses.get(0);
                pwChanged = !(newAddress.addressLine1.equals(oldAddress.addressLine1)) ? true :
                        !(newAddress.city.equals(oldAddress.city)) ? true :
                        !(newAddress.postalCode.equals(oldAddress.postalCode)) ? true :
                                !(newAddress.state.id.equals(oldAddress.state.id)) ? true :
                                        !(newAddress.country.id.equals(oldAddress.country.id)) ? true : false;
            } else {
                // pwAdded and pwChanged can't both be true: one is set only when the old profile
                // has no address, the other only when it has one.
                pwAdded = true;
            }
        }

        if (fullUpdateRequired) {
            Gson mapper = new Gson();
            JsonObject requestObj = new JsonObject();
            //Calculate the difference between the profiles
            if (!user.firstName.equals(oldProfile.firstName)) {
                requestObj.add("firstName", new JsonPrimitive(user.firstName));
            }
            if (!user.lastName.equals(oldProfile.lastName)) {
                requestObj.add("lastName", new JsonPrimitive(user.lastName));
            }
            if (!user.email.equals(oldProfile.email)) {
                requestObj.add("email", new JsonPrimitive(user.email));
            }
            // A phone number cleared to null sets fullUpdateRequired but adds no field here.
            if (user.phoneNumber != null && !user.phoneNumber.equals(oldProfile.phoneNumber)) {
                requestObj.add("phoneNumber", new JsonPrimitive(user.phoneNumber));
            }
            if (user.shareWithProvider != oldProfile.shareWithProvider) {
                requestObj.add("shareWithProvider", new JsonPrimitive(user.shareWithProvider));
            }

            String json = mapper.toJson(requestObj);
            String url = "/consumers/" + authManager.getUserId();
            // Both address flags and both profiles go to ProfileSaveHandler. executePut sends the
            // JSON with request code 2.
            apiClient.executePut(tag, config.getApiUrl(), url, json, new ProfileSaveHandler(this, pwAdded, tag, oldProfile, user, callback, pwChanged));
        } else {
            if (pwAdded) {
                // Only an address was added, to a profile that had none.
                addAddress(tag, user, callback);
            } else if (pwChanged) {
                updateAddress(tag, oldProfile, user, callback);
            } else {
                // With nothing changed, the callback gets the edited profile at once and no
                // request is sent.
                callback.onResponse(user);
            }
        }
        return tag;
    }

    @Override
    public final Object createProfile(Object tag, UserProfile signUpForm, final ValueCallback<UserProfile> callback) {
        JsonObject requestObj = new JsonObject();
        // Null fields are left out; a form with only email and firstName set sends
        // {"email":...,"firstName":...}.
        if (signUpForm.email != null) {
            requestObj.add("email", new JsonPrimitive(signUpForm.email));
        }
        if (signUpForm.firstName != null) {
            requestObj.add("firstName", new JsonPrimitive(signUpForm.firstName));
        }
        if (signUpForm.lastName != null) {
            requestObj.add("lastName", new JsonPrimitive(signUpForm.lastName));
        }
        if (signUpForm.phoneNumber != null) {
            requestObj.add("phoneNumber", new JsonPrimitive(signUpForm.phoneNumber));
        }

        Gson mapper = new Gson();
        String json = mapper.toJson(requestObj);
        // The full URL is built here and passed to executePutToUrl, so no base joining is
        // applied.
        String url = config.getApiUrl() + "/consumers/" + authManager.getUserId();
        apiClient.executePutToUrl(tag, url, json, new ProfileUpdateHandler(this, callback, signUpForm));
        return tag;
    }

    @Override
    public final Object updateProfile(Object tag, UserProfile newProfile, String pendingEmail, final ValueCallback<UserProfile> callback) {
        // pendingEmail forms the last path segment. executeDelete sends no body.
        String url = "/consumers/" + authManager.getUserId() + "/emails/" + pendingEmail;
        // newProfile is not sent; it goes only to PendingEmailHandler.
        apiClient.executeDelete(tag, config.getApiUrl(), url, new PendingEmailHandler(this, newProfile, callback));
        return tag;
    }

    /**
     * At the only call shown, in transferProfile, the parameter named user gets the previous
     * profile and old gets the edited one. So newAddress below is the edited address and
     * oldAddress is the previous one.
     */
    final void updateAddress(Object tag, UserProfile user, UserProfile old, final ValueCallback<UserProfile> callback) {
        JsonObject requestObj = new JsonObject();
        UserProfile.UserAddress newAddress = old.addresses.get(0);
        UserProfile.UserAddress oldAddress = user.addresses.get(0);
        // Only differing fields are sent; a change of city alone gives {"city":"..."}.
        if (!newAddress.addressLine1.equals(oldAddress.addressLine1)) {
            requestObj.add("addressLine1", new JsonPrimitive(newAddress.addressLine1));
        }
        if (!newAddress.city.equals(oldAddress.city)) {
            requestObj.add("city", new JsonPrimitive(newAddress.city));
        }
        if (!newAddress.postalCode.equals(oldAddress.postalCode)) {
            requestObj.add("postalCode", new JsonPrimitive(newAddress.postalCode));
        }
        // state and country are each sent as a nested object that holds only its id.
        if (!newAddress.state.id.equals(oldAddress.state.id)) {
            JsonObject stateObj = new JsonObject();
            stateObj.add("id", new JsonPrimitive(newAddress.state.id));
            requestObj.add("state", stateObj);
        }
        if (!newAddress.country.id.equals(oldAddress.country.id)) {
            JsonObject countryObj = new JsonObject();
            countryObj.add("id", new JsonPrimitive(newAddress.country.id));
            requestObj.add("country", countryObj);
        }

        Gson mapper = new Gson();
        String json = mapper.toJson(requestObj);
        // The address id in the URL is taken from the edited address.
        String url = "/consumers/" + authManager.getUserId() + "/addresses/" + newAddress.addressId;
        // AddressUpdateHandler receives old, which is the edited profile at that call site.
        apiClient.executePut(tag, config.getApiUrl(), url, json, new AddressUpdateHandler(this, callback, old));
    }

    /**
     * Sends the edited profile's first address, new to the profile, whole. Once it is added the
     * profile is fetched again, so the callback gets it as saved, with the address's id.
     */
    final void addAddress(Object tag, UserProfile user, final ValueCallback<UserProfile> callback) {
        Gson mapper = new Gson();
        String json = mapper.toJson(user.addresses.get(0));
        String url = "/consumers/" + authManager.getUserId() + "/addresses";
        // executeRequest sends a POST, request code 1, with loggedIn true. ProfileSaveHandler gets
        // user as both profiles and both address flags false.
        apiClient.executeRequest(tag, config.getApiUrl(), url, json, true, new ProfileSaveHandler(this, false, tag, user, user, callback, false));
    }
}
