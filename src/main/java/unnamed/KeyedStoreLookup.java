package unnamed;

/**
 * Maps a key of the store to its value; the key must be present.
 */
public final class KeyedStoreLookup<K, V> implements Function<K, V> {
    private final KeyedStore<K, V> store;

    public KeyedStoreLookup(KeyedStore<K, V> store) {
        this.store = store;
    }

    @Override
    public V apply(K key) {
        return store.get(key).get();
    }
}
