/*
 * Reads one boolean key from a Bundle as a Maybe; containsKey is checked first because getBoolean
 * alone gives false for a missing key.
 */
package unnamed;

import android.os.Bundle;

final class BooleanBundleReader implements Function<Bundle, Maybe<Boolean>> {
    final String key;

    BooleanBundleReader(String string) {
        this.key = string;
    }

    @Override
    public final Maybe<Boolean> apply(Bundle bundle) {
        return bundle.containsKey(this.key) ? Maybe.of(bundle.getBoolean(this.key)) : Maybe.absent();
    }
}
