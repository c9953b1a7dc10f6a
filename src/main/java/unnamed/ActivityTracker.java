package unnamed;

import android.content.Context;

/**
 * Keeps the context of the activity in the foreground: set on create and resume, cleared on pause.
 */
public final class ActivityTracker {
    private static Context current;

    private ActivityTracker() {
    }

    public static void attach(Context context) {
        current = context;
    }

    public static void detach() {
        current = null;
    }
}
