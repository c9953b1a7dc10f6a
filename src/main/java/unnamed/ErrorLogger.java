package unnamed;

import android.util.Log;

/**
 * Records errors the app caught or crashed with, in the device log under the tag "ErrorLogger".
 * CrashReporter.init takes one to report uncaught exceptions to.
 */
public class ErrorLogger
{
    private static final String TAG = "ErrorLogger";

    public static void logError(Throwable error)
    {
        Log.e(TAG, "Caught error", error);
    }
}
