/*
 * Function that stores its argument as a string in a fixed bundle under a fixed key and returns
 * the shared Unit instance. An argument that is not a string fails the cast.
 */
package unnamed;

import android.os.Bundle;

public final class BundleStringSetter implements Function {
    final Bundle bundle;
    final String key;

    public BundleStringSetter(final Bundle bundle1, final String key1) {
        bundle = bundle1;
        key = key1;
    }

    @Override
    public final Object apply(final Object o) {
        bundle.putString(key, (String) o);
        return Unit.instance();
    }
}
