package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Parcelable model. The order written is id, name, the flag, then shortName, and it must match the read order
 * in the Parcel constructor.
 */
public class ProviderProductBrand implements Parcelable
{
    public String id;
    public String name;
    public boolean outOfChannelUnsubscription;
    /** Set by the app, not the server: "vffstmts" marks the statements product. */
    public String shortName;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(id);
        dest.writeString(name);
        // The boolean goes out as one byte, 1 or 0. Any nonzero byte reads back as true.
        dest.writeByte((byte) (outOfChannelUnsubscription ? 1 : 0));
        dest.writeString(shortName);
    }

    public ProviderProductBrand() { }

    ProviderProductBrand(Parcel parcel)
    {
        id = parcel.readString();
        name = parcel.readString();
        outOfChannelUnsubscription = parcel.readByte() != 0;
        shortName = parcel.readString();
    }

    public static Creator<ProviderProductBrand> CREATOR = new Creator<ProviderProductBrand>()
    {
        @Override
        public ProviderProductBrand createFromParcel(Parcel source)
        {
            return new ProviderProductBrand(source);
        }

        @Override
        public ProviderProductBrand[] newArray(int size)
        {
            return new ProviderProductBrand[size];
        }
    };
}
