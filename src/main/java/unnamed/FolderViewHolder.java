/*
 * Holds a folder row's name view for reuse on recycling.
 */
package unnamed;

import android.widget.TextView;

final class FolderViewHolder {
    public TextView nameText;

}
