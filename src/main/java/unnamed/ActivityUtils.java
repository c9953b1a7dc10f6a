/*
 * Forces the given activity to rebuild its options menu on demand.
 */
package unnamed;

import android.app.Activity;

public final class ActivityUtils {
    public static void invalidateMenu(Activity activity) {
        activity.invalidateOptionsMenu();
    }
}
