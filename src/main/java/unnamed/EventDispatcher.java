package unnamed;

import android.util.Log;

/**
 * The single place app events are reported to; each event is written to the Android log.
 */
public final class EventDispatcher {
    private static final EventDispatcher INSTANCE = new EventDispatcher();

    private EventDispatcher() {
    }

    public static EventDispatcher getInstance() {
        return INSTANCE;
    }

    public void dispatch(AppEvent event) {
        Log.d("APDM", "Event: " + event);
    }
}
