/*
 * Storage stub: reads return null, writes and removals do nothing, and every key is reported
 * absent.
 */
package unnamed;

public class NoOpPreferenceStore implements SecureStorageApi {
    @Override
    public final String read(String tag, String payload) {
        return null;
    }

    @Override
    public final void write(String tag, String payload, String variantId) {
    }

    @Override
    public final boolean isAvailable() {
        // Reports the store as unavailable, so callers checking this first skip read and write.
        return false;
    }

    @Override
    public final boolean exists(String key) {
        return false;
    }

    @Override
    public final void remove(String key) {
    }
}
