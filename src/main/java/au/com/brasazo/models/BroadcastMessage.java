/*
 * Holds a broadcast message's id, text, type and the two long values turnOff and availableOn, and
 * parcels them.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

public class BroadcastMessage implements Parcelable
{
    public String id;

    public String message;

    public String type;

    public long turnOff;

    public long availableOn;

    public static Parcelable.Creator<BroadcastMessage> CREATOR = new Parcelable.Creator<BroadcastMessage>() {

        public BroadcastMessage createFromParcel(Parcel in) {
            return new BroadcastMessage(in);
        }
        public BroadcastMessage[] newArray(int size) {
            return new BroadcastMessage[size];
        }
    };

    public BroadcastMessage() {
        super();
    }

    /**
     * turnOff and availableOn stay 0 when built this way.
     */
    public BroadcastMessage(String id, String message, String type) {
        this.id = id;
        this.message = message;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        // The two longs go first, then message, type and id; the Parcel constructor reads in this
        // same order.
        out.writeLong(turnOff);
        out.writeLong(availableOn);
        out.writeString(this.message);
        out.writeString(this.type);
        out.writeString(id);
    }

    BroadcastMessage(Parcel in) {
        turnOff = in.readLong();
        availableOn = in.readLong();
        message = in.readString();
        type = in.readString();
        id = in.readString();
    }

}
