/*
 * Holds the views of a document row so that DocumentListAdapter.getView can rebind recycled rows
 * without looking the views up again.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

final class DocumentViewHolder
{

    private DocumentViewHolder()
    {
    }

    DocumentViewHolder(byte byte0)
    {
        this();
    }

    public ImageView iconView;
    public TextView titleView;
    public TextView dateView;
    public TextView amountView;
    public View supersededView;
}
