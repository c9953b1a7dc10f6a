/*
 * Reads the device's "android_id" value from secure settings through the context's content
 * resolver.
 */
package unnamed;

import android.content.Context;
import android.provider.Settings;

public final class DeviceIdUtils {
    public static String getAndroidId(final Context context) {
        return Settings.Secure.getString(context.getContentResolver(), "android_id");
    }
}
