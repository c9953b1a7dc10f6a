/*
 * Cached views of one connection row, stored as its tag so that reused rows skip findViewById.
 */
package unnamed;

import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

final class ConnectionViewHolder {
    public TextView description;
    public Button actionButton;
    public TextView nameView;
    public TextView statusView;
    public LinearLayout bundledSection;
    public LinearLayout bundledServicesContainer;
}
