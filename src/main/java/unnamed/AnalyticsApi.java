package unnamed;

import android.support.v4.app.Fragment;

public interface AnalyticsApi {
    void startSession();

    /**
     * An event hit on a screen: the screen name, then the event's category, action and label.
     */
    void trackScreenEvent(String screenName, String category, String action, String label);

    void trackScreen(Fragment fragment);

    void startTiming(String category, String name);

    void trackEvent(String category, String action, String label);

    void sendTiming(String category, String name);
}
