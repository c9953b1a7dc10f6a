package unnamed;

import android.util.Log;

/**
 * Writes formatted messages (String.format style) to the Android log under the tag "APDM".
 */
public final class Logger {
    private static final String TAG = "APDM";

    private Logger() {
    }

    public static void debug(String format, Object... args) {
        Log.d(TAG, String.format(format, args));
    }

    public static void info(String format, Object... args) {
        Log.i(TAG, String.format(format, args));
    }

    public static void error(String format, Object... args) {
        Log.e(TAG, String.format(format, args));
    }

    public static void log(String format, Object... args) {
        Log.v(TAG, String.format(format, args));
    }
}
