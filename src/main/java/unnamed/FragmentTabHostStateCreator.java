/*
 * Parcelable creator that rebuilds the tab host's SavedState from a parcel through its
 * two-argument constructor and allocates typed arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentTabHost.SavedState;

public final class FragmentTabHostStateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new SavedState[n];
    }
}
