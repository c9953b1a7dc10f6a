/*
 * Holds one notification entry, with its id, type id, creation time, a map of string details and
 * three layout flags, and parcels it. Detail lookups return "" for an absent key. In the Parcel, a
 * null creationTime is written as -1, and the map is written as two parallel string arrays of keys
 * and values that are rebuilt pair by pair on read.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.Date;
import java.util.HashMap;
import java.util.Map;

public class NotificationItem implements Parcelable
{
    public String notificationId;

    public String notificationTypeId;

    public Date creationTime;

    public boolean isHeader;

    public boolean isFirstHeader;

    public boolean isSpacer;

    public Map<String, String> notificationDetails;

    public NotificationItem() {
        super();
        notificationDetails = new HashMap<String, String>();
    }

    public String getDetailValue(String key) {
        // An absent key gives "", but a key stored with a null value gives null.
        return notificationDetails.containsKey(key) ? notificationDetails.get(key) : "";
    }

    public void setDetailValue(String key, String value) {
        // The net effect is that the key maps to value, replacing any earlier entry.
        if (notificationDetails.containsKey(key))
            notificationDetails.remove(key);
        notificationDetails.put(key, value);
    }

    // implement the parcel functions

    public static Parcelable.Creator<NotificationItem> CREATOR = new Parcelable.Creator<NotificationItem>() {

        public NotificationItem createFromParcel(Parcel in) {
            return new NotificationItem(in);
        }
        public NotificationItem[] newArray(int size) {
            return new NotificationItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {

        // -1 stands for a missing creation time; the Parcel constructor turns it back into null.
        long time = creationTime != null ? creationTime.getTime() : -1;
        out.writeLong(time);
        out.writeString(notificationId);
        out.writeString(notificationTypeId);

        String[] keys = new String[0];
        String[] values = new String[0];
        if (notificationDetails != null && notificationDetails.size() > 0) {
            // The two arrays pair up by index because keySet and values are taken from the same
            // map with no change in between, and reading depends on that pairing. A null or empty
            // map writes two empty arrays.
            keys = notificationDetails.keySet().toArray(new String[notificationDetails.keySet().size()]);
            values = notificationDetails.values().toArray(new String[notificationDetails.values().size()]);
        }

        out.writeStringArray(keys);
        out.writeStringArray(values);

        out.writeByte( (byte) (isHeader ? 1 : 0) );
        out.writeByte( (byte) (isFirstHeader ? 1 : 0) );
        out.writeByte( (byte) (isSpacer ? 1 : 0) );
    }

    NotificationItem(Parcel in) {

        long time = in.readLong();
        creationTime = time == -1 ? null : new Date(time);
        notificationId = in.readString();
        notificationTypeId = in.readString();
        // A fresh HashMap is always built, so a null map on the writing side comes back empty.
        this.notificationDetails = new HashMap<String, String>();

        String[] keys = in.createStringArray();
        String[] values = in.createStringArray();

        // Uses the keys' length and expects values to have the same length.
        for (int index = 0; index < keys.length; index++) {
            this.notificationDetails.put(keys[index], values[index]);
        }

        isHeader = in.readByte() != 0;
        isFirstHeader = in.readByte() != 0;
        isSpacer = in.readByte() != 0;
    }
}
