package au.com.brasazo.utils;

import android.os.Parcel;
import android.os.Parcelable;

import unnamed.ParcelableDateTimeCreator;

/**
 * Parcelable wrapper holding a date time's string form.
 */
public class DateUtils$ParcelableDateTime implements Parcelable {
    String dateText;

    // Entry point for the creator; the byte argument is unused.
    public DateUtils$ParcelableDateTime(Parcel in, byte marker) {
        this(in);
    }

    public DateUtils$ParcelableDateTime() {
    }

    private DateUtils$ParcelableDateTime(Parcel in) {
        // Must read in the same order that writeToParcel writes. The only field is one string.
        this.dateText = in.readString();
    }

    /**
     * Android looks up this field by the name CREATOR when unparcelling.
     */
    public static final Creator<DateUtils$ParcelableDateTime> CREATOR = new ParcelableDateTimeCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.dateText);
    }
}
