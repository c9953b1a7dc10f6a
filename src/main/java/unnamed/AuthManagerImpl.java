/*
 * Keeps the login session (profile, token, and the login, risk and MFA flags), reading and writing
 * it under the manager's own monitor. login hands the request to the injected client with an
 * AuthManagerLoginCallback, which assigns these package-visible fields directly while holding the
 * same monitor. logout clears the session and then posts UnauthorizedEvent on the bus. The
 * credential and PIN methods delegate to the injected PinStore.
 */
package unnamed;

import android.app.Application;

import au.com.brasazo.models.UserProfile;

import com.google.inject.Inject;
import com.google.inject.Singleton;

import java.io.IOException;

@Singleton
public class AuthManagerImpl implements AuthManager {

    @Inject
    ConfigStore appConfig;
    @Inject
    Application appContext;
    Credentials loginSession;
    @Inject
    protected LoginMfaApi mAuthClient;
    @Inject
    private MessageBus mMessageBus;
    @Inject
    PinStore mPinStoreProvider;
    @Inject
    SecureStorageApi secureStorageProvider;
    protected String sessionToken;
    protected UserProfile userProfile;
    /**
     * When set, getUserId returns it in place of the profile id; nothing in this class clears it.
     */
    protected String userIdOverride;

    protected boolean loggedIn = false;
    protected boolean risky = false;
    protected boolean mfaRequired = false;

    public AuthManagerImpl() {
    }

    @Override
    public void login(Object tag, String userId, String password, AuthResponseHandler handler) {
        // The user id and password go to the callback so it can build Credentials or an
        // AuthFailure from them.
        mAuthClient.login(tag, userId, password, new AuthManagerLoginCallback(this, handler, userId, password));
    }

    @Override
    public final void setUserProfileWithToken(UserProfile userProfile, String token) {
        synchronized(this) {
            // Marks the session logged in without touching risky or mfaRequired.
            loggedIn = true;
            this.userProfile = userProfile;
            sessionToken = token;
            return;
        }
    }

    @Override
    public final void logout() {
        synchronized(this) {
            loggedIn = false;
            sessionToken = null;
            risky = false;
            userProfile = null;
            // mfaRequired, userIdOverride and loginSession survive logout; getCredentials still
            // returns null afterwards because loggedIn is now false.
            appConfig.reset();
        }
        // Posted after the synchronized block ends, so the post is made outside this manager's
        // monitor.
        mMessageBus.post(new UnauthorizedEvent());
    }

    @Override
    public final UserProfile getUserProfile() {
        synchronized(this) {
            return userProfile;
        }
    }

    @Override
    public final boolean isLoggedIn() {
        synchronized(this) {
            return loggedIn;
        }
    }

    @Override
    public final String getUserId() {
    	synchronized(this) {
            String userId;
            // Example: override "u1" with profile id "p2" gives "u1"; no override and no profile
            // gives null.
            if(userIdOverride != null)
                userId = userIdOverride;
            else
            	userId = userProfile != null ? userProfile.id : null;
            
            return userId;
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
            return;
        }
    }

    @Override
    public final boolean isMfaEnabled() {
        synchronized (this) {
            return mfaRequired;
        }
    }

    @Override
    public final Credentials getCredentials() {
        return !isLoggedIn() ? null : loginSession;
    }

    @Override
    public final void storeCredentials(Credentials credentials) {
    	loginSession = credentials;
    }

    @Override
    public final void loadCredentials(String pass, CompletionCallback callback) {
        mPinStoreProvider.loadCredentials(pass, callback);
    }

    @Override
    public final void saveCredentials(String secret, CompletionCallback callback) {
        mPinStoreProvider.saveCredentials(secret, callback);
    }

    @Override
    public final void refreshSession() throws IOException {
    	// Only clears the stored PIN; the token, profile and loggedIn stay as they are.
    	mPinStoreProvider.clearPin();
    }

    @Override
    public final boolean isSessionValid() {
        // Valid here means the PIN store holds a PIN, regardless of loggedIn.
        return mPinStoreProvider.hasPin();
    }
}
