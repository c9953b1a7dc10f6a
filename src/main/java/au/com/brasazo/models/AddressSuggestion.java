/*
 * Parcelable pair of a match flag and a nested address, so an address suggestion can travel
 * between Android components in a Bundle or Intent. writeToParcel and each Parcel constructor form
 * matched pairs: every field is written and read back in the same order. CREATOR is the entry
 * point Android uses to rebuild objects of each type.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class AddressSuggestion implements Parcelable
{
    public boolean match;
    public UserAddress userAddress;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The boolean is stored as one byte, 1 for true and 0 for false; the reader treats any
        // non-zero byte as true.
        dest.writeByte(match ? (byte)1 : 0);
        // A null userAddress is written as a null marker and read back as null, so callers must
        // allow for a missing address.
        dest.writeParcelable(userAddress, 0);
    }

    public AddressSuggestion() {}

    AddressSuggestion(Parcel in)
    {
        match = in.readByte() != 0;
        // The UserAddress class loader is passed so the nested Parcelable's CREATOR can be found
        // when unparcelling.
        userAddress = in.readParcelable(UserAddress.class.getClassLoader());
    }

    public static Parcelable.Creator<AddressSuggestion> CREATOR = new Parcelable.Creator<AddressSuggestion>()
    {
        public AddressSuggestion createFromParcel(Parcel in)
        {
            return new AddressSuggestion(in);
        }

        public AddressSuggestion[] newArray(int size)
        {
            return new AddressSuggestion[size];
        }
    };

    public static class UserAddress implements Parcelable
    {
        public String message;
        public String country;
        public String addressLine1;
        public String addressList2;
        public String addressList3;
        public String nickName;
        public String city;
        public String state;
        public String stateId;
        public String zip;

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            // Ten strings go out in a fixed order that the Parcel constructor must read in exactly
            // the same sequence; reordering either side shifts every later field.
            dest.writeString(message);
            dest.writeString(country);
            dest.writeString(addressLine1);
            dest.writeString(addressList2);
            dest.writeString(addressList3);
            dest.writeString(nickName);
            dest.writeString(city);
            dest.writeString(state);
            dest.writeString(stateId);
            dest.writeString(zip);
        }

        public UserAddress() {}

        UserAddress(Parcel in)
        {
            message = in.readString();
            country = in.readString();
            addressLine1 = in.readString();
            addressList2 = in.readString();
            addressList3 = in.readString();
            nickName = in.readString();
            city = in.readString();
            state = in.readString();
            stateId = in.readString();
            zip = in.readString();
        }

        public static Parcelable.Creator<UserAddress> CREATOR = new Parcelable.Creator<UserAddress>()
        {
            public UserAddress createFromParcel(Parcel in)
            {
                return new UserAddress(in);
            }

            public UserAddress[] newArray(int size)
            {
                return new UserAddress[size];
            }
        };
    }
}
