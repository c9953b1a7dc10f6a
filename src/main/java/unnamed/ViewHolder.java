/*
 * Keeps the four views of one bank account row, which BankAccountAdapter stores as the row's tag.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class ViewHolder {
    public ImageView bankIcon;
    public TextView accountNumber;
    public TextView nickname;
    public TextView bsb;

    private ViewHolder() {
    }

    ViewHolder(byte ignored) {
        this();
    }
}
