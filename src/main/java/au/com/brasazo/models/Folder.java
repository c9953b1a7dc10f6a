package au.com.brasazo.models;

import android.os.Parcelable;

/**
 * A folder of personal storage, with the number of documents it holds. Two folders are equal when
 * their names are, so a list can be searched by name.
 */
public class Folder extends JsonParcelable
{
    public String name;
    public String id;
    public int count;

    public Folder() {}

    public Folder(String name, String id, int count)
    {
        this.name = name;
        this.id = id;
        this.count = count;
    }

    public static Folder fromJson(String json)
    {
        return GSON.fromJson(json, Folder.class);
    }

    public String getName()
    {
        return name;
    }

    @Override
    public boolean equals(Object other)
    {
        return other instanceof Folder && name != null && name.equals(((Folder) other).name);
    }

    @Override
    public int hashCode()
    {
        return name == null ? 0 : name.hashCode();
    }

    public static final Parcelable.Creator<Folder> CREATOR = new JsonParcelable.Creator<>(Folder.class);
}
