package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the icon and membership views of one rewards card row.
 */
final class RewardsViewHolder {
    public ImageView iconView;
    public TextView membershipView;

    private RewardsViewHolder() {
    }

    // The byte argument only separates this constructor from the private one
    RewardsViewHolder(byte marker) {
        this();
    }
}
