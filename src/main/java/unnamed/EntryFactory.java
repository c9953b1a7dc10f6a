package unnamed;

import java.util.AbstractMap;
import java.util.Map;

/**
 * Makes a key and value pair for KeyedStore.fromEntries.
 */
public final class EntryFactory {
    private EntryFactory() {
    }

    public static <K, V> Map.Entry<K, V> of(K key, V value) {
        return new AbstractMap.SimpleImmutableEntry<K, V>(key, value);
    }
}
