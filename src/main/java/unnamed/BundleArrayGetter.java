package unnamed;

import android.os.Bundle;
import android.os.Parcelable;

import java.util.Arrays;

public final class BundleArrayGetter {
    /**
     * Returns null when the key is absent.
     */
    public static Bundle[] getBundleArray(Bundle bundle, String key) {
        Parcelable[] parcelables = bundle.getParcelableArray(key);
        // Arrays read back from a parcel arrive as Parcelable[], which cannot be cast to Bundle[]
        // even when every element is a Bundle.
        if (parcelables instanceof Bundle[] || parcelables == null) {
            return (Bundle[]) parcelables;
        }
        // Copy into a Bundle[] and store it back so later reads can cast directly
        Bundle[] arr = Arrays.copyOf(parcelables, parcelables.length, Bundle[].class);
        bundle.putParcelableArray(key, arr);
        return arr;
    }
}
