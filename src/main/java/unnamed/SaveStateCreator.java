/*
 * Parcelable creator that rebuilds ExpandableView.SaveState objects from a Parcel and allocates
 * SaveState arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;

import au.com.brasazo.ui.views.ExpandableView;

public final class SaveStateCreator implements android.os.Parcelable.Creator
{

	@Override
	public Object createFromParcel(final Parcel parcel)
	{
		return new ExpandableView.SaveState(parcel, (byte) 0);
	}

	@Override
	public Object[] newArray(final int i)
	{
		return new ExpandableView.SaveState[i];
	}

	public SaveStateCreator()
	{
	}
}
