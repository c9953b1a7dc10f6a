package unnamed;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * An app event for EventDispatcher: its type and named attributes.
 */
public final class AppEvent {
    public final EventType type;
    public final Map<String, Object> attributes = new LinkedHashMap<String, Object>();

    public AppEvent(EventType type) {
        this.type = type;
    }

    /**
     * Adds the attribute; a null key or value is left out.
     */
    public void putAttribute(String key, Object value) {
        if (key != null && value != null) {
            attributes.put(key, value);
        }
    }

    @Override
    public String toString() {
        return type + " " + attributes;
    }
}
