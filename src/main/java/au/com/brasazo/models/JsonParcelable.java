package au.com.brasazo.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A model that goes through a Parcel as its own JSON: Gson writes its fields, and {@link Creator}
 * reads them back into a new instance. Transient fields are not carried.
 */
abstract class JsonParcelable implements Parcelable
{
    static final Gson GSON = new Gson();

    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags)
    {
        dest.writeString(GSON.toJson(this));
    }

    /** Builds instances of one model class from what writeToParcel wrote. */
    static final class Creator<T> implements Parcelable.Creator<T>
    {
        private final Class<T> type;

        Creator(Class<T> type)
        {
            this.type = type;
        }

        @Override
        public T createFromParcel(Parcel in)
        {
            return GSON.fromJson(in.readString(), type);
        }

        @SuppressWarnings("unchecked")
        @Override
        public T[] newArray(int size)
        {
            return (T[]) java.lang.reflect.Array.newInstance(type, size);
        }
    }
}
