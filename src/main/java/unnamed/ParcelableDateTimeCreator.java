/*
 * Parcelable creator that rebuilds a ParcelableDateTime from a parcel through its two-argument
 * constructor and allocates typed arrays of the requested length.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.utils.DateUtils.ParcelableDateTime;

public final class ParcelableDateTimeCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        return new ParcelableDateTime(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(final int n) {
        return new ParcelableDateTime[n];
    }
}
