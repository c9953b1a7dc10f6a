/*
 * Carries one provider connection's status, id, nickname and preference id and type, and lets
 * Android pass it between components as a Parcel: writeToParcel writes the five strings in field
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class ProviderConnection implements Parcelable
{
    public String currentStatus;
    public String connectionId;
    public String nickname;
    public String preferenceId;
    public String preferenceType;

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The write order must match the read order in the Parcel constructor, because swapping
        // two lines here would silently swap field values on the receiving side.
        dest.writeString(currentStatus);
        dest.writeString(connectionId);
        dest.writeString(nickname);
        dest.writeString(preferenceId);
        dest.writeString(preferenceType);
    }

    public ProviderConnection() { }

    ProviderConnection(Parcel parcel)
    {
        currentStatus = parcel.readString();
        connectionId = parcel.readString();
        nickname = parcel.readString();
        preferenceId = parcel.readString();
        preferenceType = parcel.readString();
    }

    public static Creator<ProviderConnection> CREATOR = new Creator<ProviderConnection>()
    {
        @Override
        public ProviderConnection createFromParcel(Parcel source)
        {
            return new ProviderConnection(source);
        }

        @Override
        public ProviderConnection[] newArray(int size)
        {
            return new ProviderConnection[size];
        }
    };
}
