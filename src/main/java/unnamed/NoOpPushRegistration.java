package unnamed;

import android.content.Context;

/**
 * Ignores both the context and the token. Nothing is registered.
 */
public class NoOpPushRegistration implements PushRegistrationApi {
    @Override
    public final void registerDevice(Context context, String token) {
    }
}
