/*
 * Passes plain and user events, name and map unchanged, to the matching static Analytics method;
 * as a Guice singleton, one instance serves each injector.
 */
package unnamed;

import com.google.inject.Singleton;

import java.util.Map;

@Singleton
public class AnalyticsEventSink implements EventSink {
    @Override
    public final void sendEvent(String eventName, Map<String, Object> parms) {
        Analytics.sendEvent(eventName, parms);
    }

    @Override
    public final void sendUserEvent(String eventName, Map<String, Object> parms) {
        Analytics.sendUserEvent(eventName, parms);
    }
}
