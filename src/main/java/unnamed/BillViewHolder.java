/*
 * Holds the views of a bill row, looked up once at inflation, so that recycled rows can reuse
 * them; BillListAdapter fills only the title, due date and amount views.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class BillViewHolder
{

    private BillViewHolder()
    {
    }

    BillViewHolder(byte byte0)
    {
        this();
    }

    public TextView titleView;
    public TextView dueDateView;
    public TextView amountView;
    public ImageView logoView;
    public TextView receivedView;
    public TextView multiAmountView;
    public TextView itemIdView;
    public View supersededIndicator;
}
