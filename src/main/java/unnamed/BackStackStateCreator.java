/*
 * Parcelable creator that rebuilds BackStackState through its Parcel constructor and allocates
 * arrays of it, whose entries start as null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.BackStackState;

public final class BackStackStateCreator implements Parcelable.Creator<BackStackState> {
    @Override
    public final BackStackState createFromParcel(Parcel parcel) {
        return new BackStackState(parcel);
    }

    @Override
    public final BackStackState[] newArray(int n) {
        return new BackStackState[n];
    }
}
