package unnamed;

import android.content.Context;

public interface PushRegistrationApi {
    /**
     * Registers the push token for this device; the Context gives the device's id.
     */
    void registerDevice(Context context, String token);
}
