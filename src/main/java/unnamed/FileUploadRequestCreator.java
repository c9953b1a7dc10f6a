/*
 * Parcelable creator that rebuilds a FileUploadRequest from a Parcel and supplies typed arrays of
 * it. Because it is a raw Creator, it returns Object types.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import au.com.brasazo.ui.personalstorage.FileUploadRequest;

public final class FileUploadRequestCreator implements Parcelable.Creator {
    @Override // android.os.Parcelable.Creator
    public final Object createFromParcel(Parcel parcel) {
        return new FileUploadRequest(parcel);
    }

    @Override // android.os.Parcelable.Creator
    public final Object[] newArray(int size) {
        return new FileUploadRequest[size];
    }
}
