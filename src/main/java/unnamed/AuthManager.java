/*
 * Declares the login session contract. login checks a username and password and reports back
 * through AuthResponseHandler. The is* methods report session state, and credentials move between
 * memory and storage kept under a pin.
 */
package unnamed;

import au.com.brasazo.models.UserProfile;

import java.io.IOException;
import java.security.GeneralSecurityException;

/**
 * getCredentials supplies what SaveCredentialsTask stores. loadCredentials and saveCredentials
 * take the same pin and callback as PinStore.
 */
public interface AuthManager 
{
		
        void setUserProfile(UserProfile userProfile);
        
        void setUserProfileWithToken(UserProfile userProfile, String token);
        
        UserProfile getUserProfile();
        
        /**
         * requester is taken as a plain Object, and the outcome arrives through handler rather
         * than as a return value.
         */
        void login(final Object requester, String username, String password, AuthResponseHandler handler);

        void logout();

        boolean isLoggedIn();

        boolean isMfaEnabled();

        boolean isSessionValid();

        void refreshSession() throws IOException, GeneralSecurityException;

        Credentials getCredentials();

        void storeCredentials(Credentials credentials);

        void loadCredentials(String pin, CompletionCallback callback);

       void saveCredentials(String pin, CompletionCallback callback);

       String getToken();
       
       String getUserId();
}
