/*
 * A Parcelable.Creator for SectionedBrandItemAdapter.SectionItemMetaData: createFromParcel hands
 * off to that class's CREATOR, and newArray returns a typed array of the requested size.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter.SectionItemMetaData;

public final class SectionItemMetaDataCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel source) {
        return SectionItemMetaData.CREATOR.createFromParcel(source);
    }

    @Override
    public final Object[] newArray(int i) {
        return new SectionItemMetaData[i];
    }
}
