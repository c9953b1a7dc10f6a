/*
 * Parcelable creator that rebuilds SectionedGridView.SavedState from its Parcel through the
 * byte-tagged constructor and allocates SavedState arrays of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridSavedStateCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return new SectionedGridView.SavedState(source, (byte) 0);
    }

    @Override
    public final Object[] newArray(int size) {
        return new SectionedGridView.SavedState[size];
    }
    
}
