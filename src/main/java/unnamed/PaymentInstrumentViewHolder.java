package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Caches the child views of a saved card or bank account row, stored as the row's tag. Card rows
 * fill cardNumberView and expiryView, bank account rows bsbView and accountView.
 */
final class PaymentInstrumentViewHolder {
    public ImageView iconView;
    public ImageView defaultView;
    public TextView nickNameView;
    public TextView cardNumberView;
    public TextView expiryView;
    public TextView bsbView;
    public TextView accountView;

    private PaymentInstrumentViewHolder() {
    }

    // The byte argument only separates this constructor from the private one
    PaymentInstrumentViewHolder(byte marker) {
        this();
    }
}
