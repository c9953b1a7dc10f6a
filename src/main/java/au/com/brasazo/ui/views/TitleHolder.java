/*
 * A Parcelable value for one pager entry, written and read back as class name, title and
 * arguments, in that order.
 */
package au.com.brasazo.ui.views;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import unnamed.TitleHolderCreator;

// Holds a page title with the fragment class name and arguments for that page
public class TitleHolder implements Parcelable {

    String fragmentClassName;
    public String title;
    Bundle fragmentArguments;

    public TitleHolder(Parcel p) {
        // Reads in the same order writeToParcel writes; changing one order without the other mixes
        // up the fields.
        this.fragmentClassName = p.readString();
        this.title = p.readString();
        this.fragmentArguments = p.readBundle();
    }

    public TitleHolder() {
    }

    /**
     * Parcelable requires this public static CREATOR field to rebuild instances from a Parcel.
     */
    public static final Creator<TitleHolder> CREATOR = new TitleHolderCreator();

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(fragmentClassName);
        dest.writeString(title);
        dest.writeBundle(fragmentArguments);
    }

}
