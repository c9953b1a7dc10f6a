/*
 * Satisfies AnalyticsApi with bodies that ignore every argument and return at once, so screen,
 * event, timing and session calls can be made in any order, with or without startSession first.
 */
package unnamed;

import android.support.v4.app.Fragment;

/**
 * Every analytics hit is dropped, so nothing is ever sent.
 */
public class NoOpAnalytics implements AnalyticsApi {

    @Override
    public final void trackScreen(Fragment fragment) {
        // no op
    }

    @Override
    public final void trackEvent(String title, String message, String referenceId) {

    }

    @Override
    public final void trackScreenEvent(String title, String message, String positiveLabel, String negativeLabel) {

    }
    /**
     * No start time is recorded, so a later sendTiming with the same title has nothing to measure.
     */
    @Override
    public final void startTiming(String title, String message) {
    }

    @Override
    public final void startSession() {

    }

    @Override
    public final void sendTiming(String title, String message) {

    }

}
