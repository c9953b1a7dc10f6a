/*
 * Contract for sending a named event with its parameter map, either plain or user-scoped.
 */
package unnamed;

import java.util.Map;

public interface EventSink {
	public abstract void sendEvent(String eventName, Map<String, Object> parms);

	public abstract void sendUserEvent(String eventName, Map<String, Object> parms);
}
