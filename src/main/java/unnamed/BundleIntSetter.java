/*
 * Dialog result listener that stores the received value under key in the given Bundle. The value
 * must be a non-null Integer, or the cast or unboxing throws.
 */
package unnamed;

import android.os.Bundle;

public final class BundleIntSetter implements DialogResultListener {
    final Bundle bundle;
    final String key;

    public BundleIntSetter(Bundle bundle, String key) {
        this.bundle = bundle;
        this.key = key;
    }

    @Override
    public final void accept(Object value) {
        this.bundle.putInt(this.key, ((Integer) value).intValue());
    }
}
