package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * An AdapterView that tells its OnItemSelectedListener about the selection once its data has
 * settled (see unnamed.SelectionRunnable).
 */
public abstract class IcsAdapterView<T extends Adapter> extends AdapterView<T>
{
    /** True while the adapter's data is changing; the selection is told only after it settles. */
    public boolean dataChanged;

    public IcsAdapterView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    /** Tells the listener which item is selected, or that none is. */
    public static void notifySelection(IcsAdapterView<?> view)
    {
        OnItemSelectedListener listener = view.getOnItemSelectedListener();
        if (listener != null)
        {
            int position = view.getSelectedItemPosition();
            if (position >= 0)
            {
                listener.onItemSelected(view, view.getSelectedView(), position, view.getAdapter().getItemId(position));
            }
            else
            {
                listener.onNothingSelected(view);
            }
        }
    }
}
