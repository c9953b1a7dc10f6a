/*
 * Keeps AuthManagerImpl's session handling but logs in through MfaLoginCallback, which adds
 * risky-login failures and records the returned user id.
 */
package unnamed;

import com.google.inject.Singleton;

@Singleton
public class MfaAuthManager extends AuthManagerImpl {

    @Override
    public void login(Object tag, String userId, String password, AuthResponseHandler handler) {
        mAuthClient.login(tag, userId, password, new MfaLoginCallback(this, handler, userId, password));
    }
}
