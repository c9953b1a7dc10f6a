/*
 * Reads a String under one key as a Maybe; getString gives null for a missing key, and that null
 * becomes absent.
 */
package unnamed;

import android.os.Bundle;

final class StringBundleReader implements Function<Bundle, Maybe<String>> {
    final String key;

    StringBundleReader(String string) {
        this.key = string;
    }

    @Override
    public final Maybe<String> apply(Bundle bundle) {
        return Maybe.fromNullable(bundle.getString(this.key));
    }
}
