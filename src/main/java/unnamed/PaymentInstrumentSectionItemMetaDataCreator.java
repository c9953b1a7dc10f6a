/*
 * A Parcelable.Creator that rebuilds SectionedPaymentInstrumentsAdapter.SectionItemMetaData by
 * handing off to that class's own CREATOR, and sizes typed arrays for it.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.adapters.SectionedPaymentInstrumentsAdapter.SectionItemMetaData;

public final class PaymentInstrumentSectionItemMetaDataCreator implements Parcelable.Creator {

    @Override
    public final Object[] newArray(int i) {
        return new SectionItemMetaData[i];
    }

    @Override
    public final Object createFromParcel(Parcel source) {
        return SectionItemMetaData.CREATOR.createFromParcel(source);
    }
}
