/*
 * Holds the in-memory login session as a singleton AuthManager. It tracks the user profile,
 * session token, login state and credentials, with profile, token and login flags read and written
 * under the instance lock. login() accepts only a fixed test username and password, builds a fixed
 * profile and token, and reports to the handler synchronously. Other flows set the session through
 * setUserProfileWithToken(). logout() clears the session and posts UnauthorizedEvent on the
 * message bus. PIN-based credential storage and session validity are delegated to the injected
 * PinStore.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import com.google.inject.Inject;
import com.google.inject.Singleton;
import com.google.gson.JsonObject;

import java.io.IOException;

@Singleton
public class AuthSessionImpl implements AuthManager {
	@Inject
	private LoginMfaApi mAuthClient;

	@Inject
	private MessageBus mMessageBus;

    @Inject
    private PinStore mPinStoreProvider;

	/**
	 * userProfile, loggedIn, sessionReady and sessionToken are read and written inside
	 * synchronized(this) blocks.
	 */
	private UserProfile userProfile;
	private boolean loggedIn = false;
	private boolean sessionReady = false;
    private Credentials credentials;

	private String sessionToken;
	private String testUsername = "test";
	private String testPassword = "test";

    public boolean authenticated = false;

	@Override
	public final void login(Object tag, String username, String password, AuthResponseHandler authResponseHandler) {
		// Only this exact username and password pair succeeds, and the comparison is
		// case-sensitive. A null username throws NullPointerException.
		if (username.equals(testUsername) && password.equals(testPassword)) {
            // The lock makes the profile, credentials, token and loggedIn flag change together as
            // one step for other threads using the synchronized getters.
            synchronized (this) {
                UserProfile user = new UserProfile();

                user.email = "test@testing.com";
                user.firstName = "Bill";
                user.lastName = "Ted";
                user.phoneNumber = "0004000600";
                user.id = "GUID";

                UserProfile.UserAddress address = new UserProfile.UserAddress();
                address.addressLine1 = "123 123 123 123 123 123 123 123 123 123 123 123 123";
                address.city = "Make believe";
                user.addresses.add(address);

                userProfile = user;
                credentials = new Credentials(username, password);
                sessionToken = "123123123";
                loggedIn = true;
            }

            JsonObject token = new JsonObject();
            token.addProperty("sessionToken", sessionToken);

            // The handler is called on the caller's thread before login() returns, with the token
            // wrapped in a JSON object under "sessionToken".
            authResponseHandler.notifyResponse("Login successful", token);
		} else {
			// Any other pair gets a 403 error with the same message given both directly and inside
			// the AuthFailure.
			authResponseHandler.notifyError(403, "Unfortunately, your login details don't match. Please try again",
				new AuthFailure("403", "Unfortunately, your login details don't match. Please try again", null, null, null, null, null, null, null));
		}
	}

	@Override
	public final void setUserProfileWithToken(UserProfile user, String sessionToken) {
        synchronized (this) {
            // loggedIn is set here, whereas setUserProfile() changes only the profile and leaves
            // login state as it is.
            loggedIn = true;
            this.userProfile = user;
            this.sessionToken = sessionToken;
        }
	}

	@Override
	public final void logout() {
        synchronized (this) {
            // The credentials field is not cleared, so getCredentials() still returns the last
            // stored value after logout.
            loggedIn = false;
            sessionToken = null;
            sessionReady = false;
            userProfile = null;
        }

		// The event is posted after the lock is released, so subscribers that call back into this
		// object do not block on it.
		mMessageBus.post(new UnauthorizedEvent());
	}

	@Override
	public final UserProfile getUserProfile() {
        synchronized (this) {
            return userProfile;
        }
    }

	@Override
	public final boolean isLoggedIn() {
        synchronized (this) {
            return loggedIn;
        }
    }

	@Override
	public final String getUserId() {
        synchronized (this) {
            // Returns null when no profile is set, e.g. after logout().
            return userProfile == null ? null : userProfile.id;
        }
    }

	@Override
	public final String getToken() {
        synchronized (this) {
            return sessionToken;
        }
    }

	@Override
	public final void setUserProfile(UserProfile userProfile) {
        synchronized (this) {
            this.userProfile = userProfile;
        }
	}

    @Override
    public final boolean isMfaEnabled() {
        // This returns the public authenticated field, which starts false.
        return authenticated;
    }

    @Override
    public final Credentials getCredentials() {
        return credentials;
    }

    @Override
    public final void storeCredentials(Credentials credentials) {
        this.credentials = credentials;
    }

    @Override
    public final void loadCredentials(String pin, CompletionCallback callback) {
       mPinStoreProvider.loadCredentials(pin, callback);
    }

    @Override
    public final void saveCredentials(String pin, CompletionCallback callback) {
        mPinStoreProvider.saveCredentials(pin, callback);
    }

    @Override
    public final void refreshSession() throws IOException {
        // Session validity depends on whether the PIN store has a PIN (see isSessionValid()), and
        // this method clears that PIN.
        mPinStoreProvider.clearPin();
    }

    @Override
    public final boolean isSessionValid() {
        return mPinStoreProvider.hasPin();
    }
}
