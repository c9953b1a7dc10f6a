/*
 * Cached row views, stored as the row tag by BrandServiceAdapter.
 */
package unnamed;

import android.widget.Button;
import android.widget.TextView;

final class BrandServiceViewHolder {
    public TextView description;
    public Button actionButton;
    public TextView nameView;
}
