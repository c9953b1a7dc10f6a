/*
 * Reads a Parcelable of type T under one key from a Bundle as a Maybe, absent when the key is
 * missing.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

final class ParcelableBundleReader<T extends Parcelable> implements Function<Bundle, Maybe<T>> {
    final String key;

    ParcelableBundleReader(String string) {
        this.key = string;
    }

    @Override
    public final Maybe<T> apply(Bundle bundle) {
        // Presence is decided by containsKey, not by whether the read returns null.
        return bundle.containsKey(this.key) ? Maybe.of(bundle.<T>getParcelable(this.key)) : Maybe.absent();
    }
}
