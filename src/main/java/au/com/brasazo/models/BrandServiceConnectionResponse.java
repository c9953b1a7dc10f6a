/*
 * Parcelable result of connecting to a brand service, carrying a connection id, a suggested
 * nickname and an out-of-channel URL. It is parsed from JSON by Gson and passed between components
 * by parcel, with the three strings written and read in the same order.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

public class BrandServiceConnectionResponse implements Parcelable
{
    public String connectionId;
    public String suggestedNickname;
    public String outOfChannelUrl;

    /**
     * A new Gson is made on every call, so this method keeps no shared state.
     */
    public static BrandServiceConnectionResponse fromJson(String json)
    {
        Gson mapper = new Gson();
        return mapper.fromJson(json, BrandServiceConnectionResponse.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        // This order must mirror the Parcel constructor; null strings are written as such and read
        // back as null.
        dest.writeString(connectionId);
        dest.writeString(suggestedNickname);
        dest.writeString(outOfChannelUrl);
    }

    public BrandServiceConnectionResponse() {}

    BrandServiceConnectionResponse(Parcel in)
    {
        connectionId = in.readString();
        suggestedNickname = in.readString();
        outOfChannelUrl = in.readString();
    }

    public static final Parcelable.Creator<BrandServiceConnectionResponse> CREATOR = new Parcelable.Creator<BrandServiceConnectionResponse>()
    {
        public BrandServiceConnectionResponse createFromParcel(Parcel in)
        {
            return new BrandServiceConnectionResponse(in);
        }

        public BrandServiceConnectionResponse[] newArray(int size)
        {
            return new BrandServiceConnectionResponse[size];
        }
    };
}
