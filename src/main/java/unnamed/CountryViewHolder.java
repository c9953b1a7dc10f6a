/*
 * Holds the three child views of a drop-down row so CountryAdapter can rebind recycled rows
 * cheaply.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CountryViewHolder {

    public ImageView flag;

    public TextView name;

    public TextView dialCode;

    private CountryViewHolder() {}

    CountryViewHolder(byte ignore) {
        this();
    }

}
