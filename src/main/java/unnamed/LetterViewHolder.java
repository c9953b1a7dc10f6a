/*
 * Holds a letter row's child views; the adapter treats several as optional.
 */
package unnamed;

import android.widget.ImageView;
import android.widget.TextView;

final class LetterViewHolder {
    public ImageView logoView;
    public TextView titleText;
    public TextView dateText;
    public TextView idText;

}
