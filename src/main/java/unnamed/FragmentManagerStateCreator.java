/*
 * Parcelable creator that rebuilds a FragmentManagerState from its Parcel and allocates
 * FragmentManagerState arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentManagerState;

public final class FragmentManagerStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new FragmentManagerState(source);
    }

    @Override
    public final Object[] newArray(int size) {
        return new FragmentManagerState[size];
    }
}
