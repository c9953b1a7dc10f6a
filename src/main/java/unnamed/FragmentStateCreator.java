/*
 * Parcelable creator that rebuilds FragmentState objects from a parcel and allocates typed arrays
 * of them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.FragmentState;

public final class FragmentStateCreator implements Parcelable.Creator {
	@Override
	public Object createFromParcel(Parcel in) {
		return new FragmentState(in);
	}

	@Override
	public Object[] newArray(int size) {
		return new FragmentState[size];
	}
}
