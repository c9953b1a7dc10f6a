/*
 * Holds a side bar row's icon, title and divider views, cached on the row's tag.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public final class SideBarItemViewHolder {
    public ImageView icon;
    public TextView title;
    public View divider;
}
