package unnamed;

import android.widget.TextView;

/**
 * Caches the two text views of a payment option row, stored as the row's tag.
 */
final class OptionViewHolder {
    public TextView descriptionView;
    public TextView amountView;

    private OptionViewHolder() {
    }

    // The byte argument only separates this constructor from the private one
    OptionViewHolder(byte marker) {
        this();
    }
}
