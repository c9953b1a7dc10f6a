/*
 * Reads a Serializable under one key from a Bundle as a Maybe of T, absent when the key is
 * missing; the cast to T is unchecked.
 */
package unnamed;

import android.os.Bundle;

final class SerializableBundleReader<T extends Object> implements Function<Bundle, Maybe<T>> {
    final String key;

    SerializableBundleReader(String string) {
        this.key = string;
    }

    @Override
    public final Maybe<T> apply(Bundle bundle) {
        return bundle.containsKey(this.key) ? Maybe.of((T)bundle.getSerializable(this.key)) : Maybe.absent();
    }
}
