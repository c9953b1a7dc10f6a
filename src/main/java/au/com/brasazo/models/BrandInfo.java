/*
 * Parcelable brand record with contact details, a map of logos and a sorted map of URLs, built
 * from JSON by Gson or rebuilt from a Parcel. writeToParcel and the Parcel constructor share one
 * field order. The phone number comes before the two maps, and the suggestion flag comes last.
 */
package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.HashMap;
import java.util.Map;
import java.util.SortedMap;
import java.util.TreeMap;

import com.google.gson.Gson;

public class BrandInfo implements Parcelable
{
    public String brandName;
    public String email;
    public String brandId;
    public String description;
    public Map<String, BrandLogo> logos;
    public SortedMap<String, String> urls;
    public String phoneNumber;

    public boolean isSuggestItem;

    public static BrandInfo fromJson(String json)
    {
        Gson mapper = new Gson();
        return mapper.fromJson(json, BrandInfo.class);
    }

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(brandName);
        dest.writeString(email);
        dest.writeString(brandId);
        dest.writeString(description);
        dest.writeString(phoneNumber);
        // writeMap writes each BrandLogo value as a Parcelable, which is why the reader passes
        // BrandLogo's class loader to find its CREATOR.
        dest.writeMap(logos);
        dest.writeMap(urls);
        dest.writeByte(isSuggestItem?(byte)1: 0);
    }

    public BrandInfo() {}

    BrandInfo(Parcel in)
    {
        brandName = in.readString();
        email = in.readString();
        brandId = in.readString();
        description = in.readString();
        phoneNumber = in.readString();

        // readMap fills an existing map rather than returning one, so each map is created first;
        // the TreeMap for urls keeps keys ordered, matching the SortedMap field type.
        logos = new HashMap<>();
        in.readMap(logos, BrandLogo.class.getClassLoader());

        urls = new TreeMap<>();
        in.readMap(urls, String.class.getClassLoader());
        // The suggestion flag travels as one byte; any non-zero value reads back as true.
        isSuggestItem = in.readByte() != 0;
    }

    public static Parcelable.Creator<BrandInfo> CREATOR = new Parcelable.Creator<BrandInfo>()
    {
        public BrandInfo createFromParcel(Parcel in)
        {
            return new BrandInfo(in);
        }

        public BrandInfo[] newArray(int size)
        {
            return new BrandInfo[size];
        }
    };

    public static class BrandLogo implements Parcelable
    {
        public String img;
        public String href;

        @Override
        public int describeContents()
        {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags)
        {
            dest.writeString(img);
            dest.writeString(href);
        }

        public BrandLogo() {}

        BrandLogo(Parcel in)
        {
            img = in.readString();
            href = in.readString();
        }

        public static Parcelable.Creator<BrandLogo> CREATOR = new Parcelable.Creator<BrandLogo>()
        {
            public BrandLogo createFromParcel(Parcel in)
            {
                return new BrandLogo(in);
            }

            public BrandLogo[] newArray(int size)
            {
                return new BrandLogo[size];
            }
        };
    }
}
