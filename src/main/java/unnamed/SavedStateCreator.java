/*
 * Parcelable creator that rebuilds support Fragment.SavedState objects from a parcel and makes
 * arrays of that type.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;
import android.support.v4.app.Fragment;

public final class SavedStateCreator
	implements Parcelable.Creator
{
	@Override
	public final Object createFromParcel(Parcel paramParcel)
	{
		return new Fragment.SavedState(paramParcel);
	}

	@Override
	public final Object[] newArray(int paramInt)
	{
		// The array has paramInt entries, each null until filled.
		return new Fragment.SavedState[paramInt];
	}
}
