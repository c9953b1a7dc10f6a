/*
 * Parcelable creator that rebuilds SectionedRewardsItemAdapter.SectionItemMetaData objects from a
 * Parcel and creates typed arrays of them for unparceling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.adapters.SectionedRewardsItemAdapter;

public final class DocumentMetaDataCreator implements android.os.Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel)
    {
        return new SectionedRewardsItemAdapter.SectionItemMetaData(parcel, (byte)0);
    }

    @Override
    public final Object[] newArray(int i)
    {
        return new SectionedRewardsItemAdapter.SectionItemMetaData[i];
    }
}
