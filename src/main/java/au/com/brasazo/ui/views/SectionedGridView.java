package au.com.brasazo.ui.views;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Parcel;
import android.os.Parcelable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;
import android.widget.ListAdapter;

import unnamed.ReadyCheck;
import unnamed.SectionedGridDataObserver;
import unnamed.SectionedGridLongPressRunnable;
import unnamed.SectionedGridSavedStateCreator;
import unnamed.SectionedListAdapter;

/**
 * A grid in sections. Its adapter (a SectionedGridViewBaseAdapterWrapper) fills each section's
 * header row with placeholder cells that hold the header view in their tag; the grid draws that
 * header across its full width over the row. With sticky headers the top header stays in view
 * until the next one pushes it up.
 * <p>
 * The press fields are those of the header press runnables in unnamed (SectionedGridPress*).
 */
public class SectionedGridView extends GridView
{
    public ListAdapter adapter;
    public OnItemClickListener itemClickListener;
    public ReadyCheck readyCheck;
    public SectionedGridLongPressRunnable longPressRunnable;
    public int pressState = -1;
    public int pressedPosition = -1;
    public boolean scrolling;
    public boolean layoutPending;
    private boolean areHeadersSticky = true;
    private View stickyHeader;
    private SectionedGridDataObserver dataObserver;

    public SectionedGridView(Context context, AttributeSet attrs)
    {
        super(context, attrs);
    }

    @Override
    public void setAdapter(ListAdapter adapter)
    {
        if (this.adapter != null && dataObserver != null)
        {
            this.adapter.unregisterDataSetObserver(dataObserver);
        }
        // A sectioned adapter is shown through the wrapper, which gives each section its header row.
        if (adapter instanceof SectionedListAdapter)
        {
            adapter = new SectionedGridViewBaseAdapterWrapper(getContext(), this, (SectionedListAdapter) adapter);
        }
        this.adapter = adapter;
        if (adapter != null)
        {
            dataObserver = new SectionedGridDataObserver(this);
            adapter.registerDataSetObserver(dataObserver);
        }
        super.setAdapter(adapter);
    }

    /** The listener hears the position in the sectioned adapter, not the grid's cell. */
    @Override
    public void setOnItemClickListener(OnItemClickListener listener)
    {
        itemClickListener = listener;
        super.setOnItemClickListener(listener == null ? null : (parent, view, position, id) ->
        {
            int item = adapter instanceof SectionedGridViewBaseAdapterWrapper ? ((SectionedGridViewBaseAdapterWrapper) adapter).locateItem(position).section : position;
            if (item >= 0)
            {
                itemClickListener.onItemClick(parent, view, item, id);
            }
        });
    }

    public void setAreHeadersSticky(boolean areHeadersSticky)
    {
        this.areHeadersSticky = areHeadersSticky;
        invalidate();
    }

    /** A header view now shown by the grid; it is drawn, not added as a child. */
    public void attachHeader(View header)
    {
        invalidate();
    }

    /** A header view the grid no longer shows. */
    public void detachHeader(View header)
    {
        invalidate();
    }

    /** The visible cell at the adapter position, or null. */
    public View getViewForPosition(int position)
    {
        return getChildAt(position - getFirstVisiblePosition());
    }

    @Override
    protected void dispatchDraw(Canvas canvas)
    {
        super.dispatchDraw(canvas);
        int nextHeaderTop = Integer.MAX_VALUE;
        for (int i = getChildCount() - 1; i >= 0; i--)
        {
            View cell = getChildAt(i);
            if (cell instanceof SectionedGridViewBaseAdapterWrapper.HeaderFillerView && cell.getTag() != null)
            {
                drawHeader(canvas, (View) cell.getTag(), cell.getTop());
                nextHeaderTop = cell.getTop();
            }
        }
        // A sticky header stands for the section of the top row until the next header reaches it.
        if (areHeadersSticky && getChildCount() > 0 && getChildAt(0).getTop() < 0 && adapter instanceof SectionedGridViewBaseAdapterWrapper)
        {
            stickyHeader = ((SectionedGridViewBaseAdapterWrapper) adapter).getSectionView(getFirstVisiblePosition(), stickyHeader);
            if (stickyHeader != null)
            {
                stickyHeader.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                drawHeader(canvas, stickyHeader, Math.min(0, nextHeaderTop - stickyHeader.getMeasuredHeight()));
            }
        }
    }

    private void drawHeader(Canvas canvas, View header, int top)
    {
        if (header == null || header.getVisibility() != VISIBLE)
        {
            return;
        }
        header.layout(0, 0, getWidth(), header.getMeasuredHeight());
        canvas.save();
        canvas.translate(0, top);
        header.draw(canvas);
        canvas.restore();
    }

    /** The id of the item at the position, for the header's click or long press. */
    public static long dispatchItemAction(SectionedGridView view, int position)
    {
        return view.adapter.getItemId(position);
    }

    /** Ends a header press: no header is pressed any more. */
    public static void clearPressedChild(SectionedGridView view)
    {
        view.pressState = -1;
    }

    /** Lays the grid out again after its data changed. */
    public static void resetLayout(SectionedGridView view)
    {
        view.layoutPending = true;
        view.requestLayout();
    }

    @Override
    protected void layoutChildren()
    {
        super.layoutChildren();
        layoutPending = false;
    }

    /** How often the grid has been attached to a window; a press is valid within one attachment. */
    public static int getCurrentToken(SectionedGridView view)
    {
        return view.getWindowAttachCount();
    }

    public static int getWindowToken(SectionedGridView view)
    {
        return view.getWindowAttachCount();
    }

    public static String getExceptionMessage()
    {
        return "Error in SectionedGridView: the adapter does not match the grid's sections.";
    }

    @Override
    public Parcelable onSaveInstanceState()
    {
        SavedState state = new SavedState(super.onSaveInstanceState());
        state.areHeadersSticky = areHeadersSticky;
        return state;
    }

    @Override
    public void onRestoreInstanceState(Parcelable state)
    {
        SavedState saved = (SavedState) state;
        super.onRestoreInstanceState(saved.getSuperState());
        areHeadersSticky = saved.areHeadersSticky;
    }

    /** Keeps whether the headers are sticky. */
    public static class SavedState extends BaseSavedState
    {
        boolean areHeadersSticky;

        SavedState(Parcelable superState)
        {
            super(superState);
        }

        public SavedState(Parcel in, byte unused)
        {
            super(in);
            areHeadersSticky = in.readInt() != 0;
        }

        @Override
        public void writeToParcel(Parcel out, int flags)
        {
            super.writeToParcel(out, flags);
            out.writeInt(areHeadersSticky ? 1 : 0);
        }

        public static final Parcelable.Creator<SavedState> CREATOR = new SectionedGridSavedStateCreator();
    }
}
