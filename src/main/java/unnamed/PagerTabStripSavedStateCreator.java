package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.views.PagerTabStrip.SavedState;

/**
 * Parcelable creator for PagerTabStrip.SavedState. newArray returns an array of nulls.
 */
public final class PagerTabStripSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        return new SavedState(parcel, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SavedState[size];
    }

}
