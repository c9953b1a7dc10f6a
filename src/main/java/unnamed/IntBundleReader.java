/*
 * Reads one int key from a Bundle as a Maybe; containsKey is checked first because getInt alone
 * gives 0 for a missing key.
 */
package unnamed;

import android.os.Bundle;

final class IntBundleReader implements Function<Bundle, Maybe<Integer>> {
    final String key;

    IntBundleReader(String string) {
        this.key = string;
    }

    @Override
    public final Maybe<Integer> apply(Bundle bundle) {
        return bundle.containsKey(this.key) ? Maybe.of(bundle.getInt(this.key)) : Maybe.absent();
    }
}
