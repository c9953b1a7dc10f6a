package unnamed;

import android.content.Context;

/**
 * Told of the activity in the foreground: attached on create and resume, detached on pause. Nothing
 * in the app asks which one it is, so nothing is kept.
 */
public final class ActivityTracker {
    private ActivityTracker() {
    }

    public static void attach(Context context) {
    }

    public static void detach() {
    }
}
