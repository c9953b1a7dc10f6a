package unnamed;

import android.util.Log;

import java.util.Map;

/**
 * Records named analytics events with their parameters in the device log, user-initiated ones
 * marked as such.
 */
public final class Analytics
{
    private static final String TAG = "Analytics";

    private Analytics()
    {
    }

    public static void sendEvent(String eventName, Map<String, Object> parms)
    {
        Log.i(TAG, eventName + " " + parms);
    }

    public static void sendUserEvent(String eventName, Map<String, Object> parms)
    {
        Log.i(TAG, "user " + eventName + " " + parms);
    }
}
