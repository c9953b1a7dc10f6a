/*
 * Rebuilds AcceptedPaymentInstrumentTypes objects from a Parcel and allocates typed arrays of
 * them, the two steps the Parcelable framework asks of a creator when unmarshalling.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.bill.model.AcceptedPaymentInstrumentTypes;

public final class AcceptedPaymentInstrumentTypesCreator implements Parcelable.Creator<AcceptedPaymentInstrumentTypes> {
    @Override
    public final AcceptedPaymentInstrumentTypes createFromParcel(Parcel parcel) {
        return new AcceptedPaymentInstrumentTypes(parcel);
    }

    @Override
    public final AcceptedPaymentInstrumentTypes[] newArray(int n) {
        // Array slots start as null.
        return new AcceptedPaymentInstrumentTypes[n];
    }
}
