/*
 * Caches a card row's child views so a recycled row skips lookups.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class CardViewHolder {
    public ImageView icon;
    public TextView title;
    public TextView number;
    public TextView expiry;

}
