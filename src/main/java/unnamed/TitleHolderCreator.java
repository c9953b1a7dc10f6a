/*
 * Parcelable creator that rebuilds TitleHolder objects from a parcel and allocates typed arrays of
 * them.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.views.TitleHolder;

public final class TitleHolderCreator implements Parcelable.Creator {

	@Override
	public Object createFromParcel(Parcel source) {
		return new TitleHolder(source);
	}

	@Override
	public Object[] newArray(int size) {
		return new TitleHolder[size];
	}

}
