/*
 * Holds a reject reason (numeric id, action and text) that can be built from JSON with Gson, where
 * the JSON key "reason-id" fills reasonId, or passed between Android components as a Parcel.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;

public class RejectReason implements Parcelable
{
    @SerializedName("reason-id")
    public int reasonId;
    public String action;
    public String text;

    /**
     * Creates a new Gson on each call, and any field missing from the JSON keeps its default: 0
     * for reasonId and null for the strings.
     */
    public static RejectReason fromJson(String jsonString)
    {
        return new Gson().fromJson(jsonString, RejectReason.class);
    }
        
    /**
     * The actionText argument goes into the text field, not into action.
     */
    public RejectReason(int reasonId, String action, String actionText)
    {
        this.reasonId = reasonId;
        this.action = action;
        this.text = actionText;
    }

    public RejectReason() { }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // The Parcel order is reasonId, action, then text, and it must match the Parcel
        // constructor below.
        dest.writeInt(reasonId);
        dest.writeString(action);
        dest.writeString(text);
    }

    RejectReason(Parcel parcel)
    {
        reasonId = parcel.readInt();
        action = parcel.readString();
        text = parcel.readString();
    }

    public static Creator<RejectReason> CREATOR = new Creator<RejectReason>()
    {
        @Override
        public RejectReason createFromParcel(Parcel source)
        {
            return new RejectReason(source);
        }

        @Override
        public RejectReason[] newArray(int size)
        {
            return new RejectReason[size];
        }
    };
}
