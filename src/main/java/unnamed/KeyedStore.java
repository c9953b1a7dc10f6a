/*
 * Wraps a LinkedHashMap so lookups come back as a Maybe, and exposes its keys as an Items snapshot
 * that can be mapped, filtered and turned back into a collection.
 */
package unnamed;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A map from keys to values whose lookups answer with a Maybe; keys keep their insertion order.
 */
public final class KeyedStore<K, V> {
    /**
     * LinkedHashMap keeps insertion order; setting an existing key replaces its value but keeps
     * its first position.
     */
    private final Map<K, V> entries = new LinkedHashMap<K, V>();

    public static <K, V> KeyedStore<K, V> create() {
        return new KeyedStore<K, V>();
    }

    public static <K, V> KeyedStore<K, V> fromEntries(List<Map.Entry<K, V>> list) {
        KeyedStore<K, V> store = new KeyedStore<K, V>();
        for (Map.Entry<K, V> entry : list) {
            // With duplicate keys in the list the last value wins, at the position of the first;
            // for example (a,1),(b,2),(a,3) gives keys a, b with a holding 3.
            store.set(entry.getKey(), entry.getValue());
        }
        return store;
    }

    public Maybe<V> get(K key) {
        // containsKey is checked first, so a key stored with a null value goes through Maybe.of
        // instead of counting as absent.
        return entries.containsKey(key) ? Maybe.of(entries.get(key)) : Maybe.<V>absent();
    }

    public void set(K key, V value) {
        entries.put(key, value);
    }

    public Items<K> keys() {
        return new Items<K>(entries.keySet());
    }

    /**
     * A snapshot of items that can be mapped and filtered.
     */
    public static final class Items<T> {
        private final List<T> items;

        Items(Collection<T> items) {
            // The items are copied, so later set calls on the store do not change an Items already
            // returned.
            this.items = new ArrayList<T>(items);
        }

        public <U> Items<U> map(Function<? super T, U> function) {
            List<U> mapped = new ArrayList<U>();
            for (T item : items) {
                mapped.add(function.apply(item));
            }
            return new Items<U>(mapped);
        }

        /**
         * The items for which the function answers Boolean.TRUE.
         */
        public Items<T> filter(Function<? super T, Boolean> function) {
            List<T> kept = new ArrayList<T>();
            for (T item : items) {
                // A function answering null or false drops the item.
                if (Boolean.TRUE.equals(function.apply(item))) {
                    kept.add(item);
                }
            }
            return new Items<T>(kept);
        }

        public Collection<T> toCollection() {
            return items;
        }
    }
}
