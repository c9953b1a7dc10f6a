package unnamed;

import android.app.Activity;

/**
 * Set-up every activity runs on create; the app has nothing to set up there.
 */
public final class ActivityInitializer {
    private ActivityInitializer() {
    }

    public static void initialize(Activity activity) {
    }
}
