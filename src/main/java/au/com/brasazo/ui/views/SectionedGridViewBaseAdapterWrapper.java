/*
 * Flattens a sectioned adapter into a plain grid adapter. Each section becomes a header row of
 * columnCount cells, then its items, then filler cells that complete its last row. locateItem maps
 * each grid position either to a marker (-2 header, -3 header filler, -1 padding filler) or to an
 * index into the inner adapter, and getItem, getItemId, getItemViewType, isEnabled and getView
 * branch on that result. getCount caches the total until setColumnCount or resetCountDirty clears
 * countDirty. Header cells keep the real section view in their tag and hand it to the grid view
 * through attachHeader and detachHeader.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;

import unnamed.SectionPosition;
import unnamed.SectionedListAdapter;
import unnamed.SectionedWrapperDataObserver;

public final class SectionedGridViewBaseAdapterWrapper extends BaseAdapter
{

    private View headerView;
    private View lastFillerView;
    public final SectionedListAdapter sectionedAdapter;
    /**
     * True means itemCount is current; getCount recomputes only while this flag is false.
     */
    public boolean countDirty;
    private final Context context;
    private DataSetObserver dataSetObserver;
    public int columnCount;
    public int itemCount;
    /**
     * Receives section header views as they are swapped in, and supplies the width that headers
     * are measured against.
     */
    SectionedGridView gridView;

    /**
     * Registers its own observer on the inner adapter at construction. columnCount starts at 1
     * until setColumnCount is called.
     */
    public SectionedGridViewBaseAdapterWrapper(Context context, SectionedGridView gridView, SectionedListAdapter adapter)
    {
        countDirty = false;
        dataSetObserver = new SectionedWrapperDataObserver(this);
        
        columnCount = 1;
        this.context = context;
        sectionedAdapter = adapter;
        this.gridView = gridView;
        adapter.registerDataSetObserver(dataSetObserver);
    }

    /**
     * Reuses convertView by casting it to FillerView. getItemViewType gives fillers their own
     * types, which keeps other recycled views apart from them.
     */
    private FillerView getFillerView(View convertView, View measureTarget)
    {
        FillerView fv = (FillerView)convertView;
        if (convertView == null)
            fv = new FillerView(this, context);
        fv.setMeasureTarget(measureTarget);
        return fv;
    }

    public final boolean areAllItemsEnabled()
    {
        return false;
    }

    /**
     * Returns the number of cells needed to complete a section's last row. With 3 columns and 4
     * items, 4 % 3 = 1, so 2 fillers are needed. A full last row or zero columns gives 0.
     */
    private int computePadding(int sectionIdx)
    {
        int remainder = 0;
        if (columnCount != 0)
        {
            remainder = sectionedAdapter.getSectionItemCount(sectionIdx) % columnCount;
            if (remainder != 0)
                remainder = columnCount - remainder;
        }
        return remainder;
    }

    /**
     * With no sections, the count is the inner adapter's count. Otherwise each section adds its
     * items, its padding and one header row of columnCount cells: 3 columns with sections of 4 and
     * 2 items give (4+2+3)+(2+1+3) = 15.
     */
    public final int getCount()
    {   int sectionIdx = 0;
        int retVal = 0;
        if (countDirty)
            retVal = itemCount;
        else
        {
            itemCount = 0;
            sectionIdx = 0;

            int numSections = sectionedAdapter.getSectionCount();

            if(numSections == 0) {
            itemCount = sectionedAdapter.getCount();
            retVal = itemCount;
            countDirty = true;
            }

            else{
                for (sectionIdx = 0; sectionIdx < numSections; sectionIdx++)
               {
                    int numSectionItems = sectionedAdapter.getSectionItemCount(sectionIdx);
                    itemCount = itemCount + numSectionItems + computePadding(sectionIdx) + columnCount;
                }
            retVal = itemCount;
            countDirty = true;
               }
        }
        return retVal;
    }

    public final Object getItem(int position)
    {
        SectionPosition sec = locateItem(position);
        Object object;
        // Marker positions have no data item, so they return null.
        if (sec.section == -1 || sec.section == -2 || sec.section == -3)
            object = null;
        else
            object = sectionedAdapter.getItem(sec.section);
        return object;
    }

    public final long getItemId(int position)
    {
        SectionPosition sec = locateItem(position);
        long itemId;
        // Markers get fixed negative ids instead of ids from the inner adapter: -1 for a header,
        // -2 for a padding filler and -3 for a header filler.
        if (sec.section == -2)
            itemId = -1L;
        else
        if (sec.section == -1)
            itemId = -2L;
        else
        if (sec.section == -3)
            itemId = -3L;
        else
            itemId = sectionedAdapter.getItemId(sec.section);
        return itemId;
    }

    /**
     * Returns the section index held in the located position, not an adapter id.
     */
    protected final long getItemIdAt(int position)
    {
        return (long)locateItem(position).item;
    }

    /**
     * Types 0, 1 and 2 are padding filler, header and header filler. Inner types are shifted by 3
     * to match getViewTypeCount. If the inner adapter is empty or throws
     * IndexOutOfBoundsException, -1 is returned unshifted.
     */
    public final int getItemViewType(int position)
    {
        SectionPosition sec = locateItem(position);
        int retValue = -1;
        if (sec.section == -2)
            retValue = 1;
        else
        if (sec.section == -1)
            retValue = 0;
        else
        if (sec.section == -3)
            retValue = 2;
        else
        {
            try
            {
                if (sectionedAdapter.getCount() > 0)
                    retValue = sectionedAdapter.getItemViewType(sec.section);
            }
            catch (IndexOutOfBoundsException iobe) { }
            if (retValue != -1)
                retValue += 3;
        }
        return retValue;
    }

    /**
     * Returns null when the inner adapter has no sections. Otherwise it asks the inner adapter for
     * the header of the section that contains this position.
     */
    protected final View getSectionView(int position, View recycle)
    {
        View view;
        if (sectionedAdapter.getSectionCount() == 0)
        {
            view = null;
        } else
        {
            SectionPosition sec = locateItem(position);
            view = sectionedAdapter.getSectionView(sec.item, recycle);
        }
        return view;
    }

    /**
     * A header cell keeps the current section view in its tag. The old tag view is offered to the
     * inner adapter for reuse, then detached from the grid, and the returned view is attached.
     * Header fillers measure against the last header cell, and padding fillers measure against the
     * last item view built, so each filler matches its row's height. If the inner getView throws
     * one of the caught exceptions, convertView is returned unchanged.
     */
    public final View getView(int position, View convertView, ViewGroup parent)
    {
        SectionPosition sec = locateItem(position);
        Object rv = convertView;
        if (sec.section == -2)
        {
            HeaderFillerView hfv = (HeaderFillerView)convertView;
            if (hfv == null)
                hfv = new HeaderFillerView(this, context);
            View temp = sectionedAdapter.getSectionView(sec.item, (View)hfv.getTag());
            gridView.detachHeader((View)hfv.getTag());
            hfv.setTag(temp);
            gridView.attachHeader(temp);
            rv = hfv;
            headerView = hfv;
            hfv.forceLayout();
        } else
        if (sec.section == -3)
        {
            // forceLayout makes the filler remeasure against a header whose height may have
            // changed.
            rv = getFillerView(convertView, headerView);
            ((FillerView)rv).forceLayout();
        } else
        if (sec.section == -1)
            rv = getFillerView(convertView, lastFillerView);
        else
        if (sectionedAdapter != null)
            try
            {
                rv = sectionedAdapter.getView(sec.section, convertView, parent);
                lastFillerView = ((View) (rv));
            }
            catch (ClassCastException ce)
            {
                // keep the recycled view
            } catch(IndexOutOfBoundsException iobe) { 
            }
          
            return ((View) (rv));
    }

    /**
     * Adds three wrapper view types in front of the inner adapter's types.
     */
    public final int getViewTypeCount()
    {
        return 3 + sectionedAdapter.getViewTypeCount();
    }

    public final boolean hasStableIds()
    {
        return sectionedAdapter.hasStableIds();
    }

    public final boolean isEmpty()
    {
        return sectionedAdapter.isEmpty();
    }

    public final boolean isEnabled(int position)
    {
        SectionPosition sec = locateItem(position);
        boolean enabled = true;
        if (sec.section == -1 || sec.section == -2 || sec.section == -3)
            enabled =  false;
        else
         enabled = sectionedAdapter.isEnabled(sec.section);
            return enabled;
    }

    /**
     * Walks the sections, subtracting each one's header row, items and padding from p. position is
     * reduced by the header rows and padding only, so it ends as the flat inner index. With 3
     * columns and sections of 4 and 2 items, position 12 leaves p = 3 after section 0 and p = 0
     * after section 1's header row, giving inner index 4, the first item of section 1. Positions
     * past the end return a padding marker.
     */
    protected final SectionPosition locateItem(int position)
    {
        int p = position;
        int numSections = sectionedAdapter.getSectionCount();
        // Without sections, positions map straight through, and any position at or beyond the
        // inner count becomes padding.
        if (numSections == 0)
            if (position >= sectionedAdapter.getCount())
                return new SectionPosition(this, -1, 0);
            else
                return new SectionPosition(this, position, 0);
        int sectionIdx;
        for (sectionIdx = 0; sectionIdx < numSections; sectionIdx++)
        {
            int rowCount;
            rowCount = sectionedAdapter.getSectionItemCount(sectionIdx);
            // The first cell of each section is its header. If p goes negative after subtracting
            // columnCount, the position is one of the remaining columnCount - 1 header-filler
            // cells.
            if (p == 0)
                return new SectionPosition(this, -2, sectionIdx);
            p -= columnCount;
            if (p < 0)
                return new SectionPosition(this, -3, sectionIdx);
            position -= columnCount;
            if (p < rowCount)
                return new SectionPosition(this, position, sectionIdx);
            int paddingCount = computePadding(sectionIdx);
            position -= paddingCount;
            p = p - rowCount - paddingCount;
            if (p < 0)
                return new SectionPosition(this, -1, sectionIdx);
        }

        return new SectionPosition(this, -1, sectionIdx);
    }

    /**
     * Adds observers to both this adapter and the inner one, so inner changes reach them directly.
     */
    public final void registerDataSetObserver(DataSetObserver observer)
    {
        super.registerDataSetObserver(observer);
        sectionedAdapter.registerDataSetObserver(observer);
    }

    /**
     * Clears the cached count, because header rows and padding both depend on the column count.
     */
    public final void setColumnCount(int n)
    {
        columnCount = n;
        countDirty = false;
    }

    public final void unregisterDataSetObserver(DataSetObserver observer)
    {
        super.unregisterDataSetObserver(observer);
        sectionedAdapter.unregisterDataSetObserver(observer);
    }

    /**
     * Clears the cache flag so the next getCount recomputes; it always returns false.
     */
    public static boolean resetCountDirty(SectionedGridViewBaseAdapterWrapper adapter)
    {
        adapter.countDirty = false;
        return adapter.countDirty;
    }

    /**
     * Blank cell whose height is forced to exactly the measured height of its target view, so it
     * lines up with the row it pads.
     */
    public static class FillerView extends View
    {

        private View measureTarget;
        final SectionedGridViewBaseAdapterWrapper wrapper;

        public void setMeasureTarget(View measureTarget)
        {
            this.measureTarget = measureTarget;
        }

        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            super.onMeasure(widthMeasureSpec, android.view.View.MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), 0x40000000));
        }

        public FillerView(SectionedGridViewBaseAdapterWrapper wrapper, Context context)
        {
            super(context);
            this.wrapper = wrapper;
        }
    }

    /**
     * Grid cell that stands in for a section header. The actual header view is held in its tag,
     * not as a child.
     */
    public static class HeaderFillerView extends FrameLayout
    {

        int headerId;
        final SectionedGridViewBaseAdapterWrapper wrapper;

        public void setHeaderId(int headerId)
        {
            this.headerId = headerId;
        }

        /**
         * Fills both directions (-1 is MATCH_PARENT). These params are given to a tagged header
         * that has none of its own.
         */
        protected android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams()
        {
            return new android.widget.FrameLayout.LayoutParams(-1, -1);
        }

        /**
         * Measures the tagged header at exactly the grid view's full width (0x40000000 is EXACTLY)
         * with an unconstrained height, and skips the measure when the header is GONE (visibility
         * 8). The cell takes its width from the spec and its height from the header, so the row is
         * as tall as the header.
         */
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
        {
            View view;
            android.view.ViewGroup.LayoutParams lp;
            int heightSpec;
            view = (View)getTag();
            lp = view.getLayoutParams();
            if (lp == null)
            {
                lp = generateDefaultLayoutParams();
                view.setLayoutParams(lp);
            }
            if (view.getVisibility() != 8)
            {
                heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
                view.measure(getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(wrapper.gridView.getWidth(), 0x40000000), 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
            }
            setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), view.getMeasuredHeight());
            return;
        }

        public HeaderFillerView(SectionedGridViewBaseAdapterWrapper wrapper, Context context)
        {
            super(context);
            this.wrapper = wrapper;
        }
    }
}
