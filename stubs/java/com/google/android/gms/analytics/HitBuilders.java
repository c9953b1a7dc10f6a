// Stand-in for Google Analytics' hit builders (Play services), which aren't served: each builds a map of the hit's fields.
package com.google.android.gms.analytics;

import java.util.HashMap;
import java.util.Map;

public class HitBuilders
{
    public static class HitBuilder<T extends HitBuilder<T>>
    {
        private final Map<String, String> fields = new HashMap<>();

        @SuppressWarnings("unchecked")
        public T set(String key, String value)
        {
            fields.put(key, value);
            return (T) this;
        }

        public Map<String, String> build()
        {
            return new HashMap<>(fields);
        }
    }

    /**
     * The library's event, app-view and timing builders preset the hit type in &t; in this stub
     * every builder starts empty.
     */
    public static class AppViewBuilder extends HitBuilder<AppViewBuilder>
    {
    }

    public static class TimingBuilder extends HitBuilder<TimingBuilder>
    {
    }

    public static class EventBuilder extends HitBuilder<EventBuilder>
    {
        public EventBuilder setCategory(String category)
        {
            return set("&ec", category);
        }

        public EventBuilder setAction(String action)
        {
            return set("&ea", action);
        }

        public EventBuilder setLabel(String label)
        {
            return set("&el", label);
        }
    }
}
