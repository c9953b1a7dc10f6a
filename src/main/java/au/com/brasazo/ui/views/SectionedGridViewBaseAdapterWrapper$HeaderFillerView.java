package au.com.brasazo.ui.views;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;

/**
 * Grid cell that holds a section header's height. The header view itself is kept in the tag.
 */
public class SectionedGridViewBaseAdapterWrapper$HeaderFillerView extends FrameLayout
{

    int headerId;
    final SectionedGridViewBaseAdapterWrapper wrapper;

    public void setHeaderId(int headerId)
    {
        this.headerId = headerId;
    }

    protected android.widget.FrameLayout.LayoutParams generateDefaultLayoutParams()
    {
        return new android.widget.FrameLayout.LayoutParams(-1, -1);
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        View view;
        android.view.ViewGroup.LayoutParams lp;
        int heightSpec;
        // The tag must already hold a view.
        view = (View)getTag();
        lp = view.getLayoutParams();
        if (lp == null)
        {
            lp = generateDefaultLayoutParams();
            view.setLayoutParams(lp);
        }
        // A GONE header is not re-measured, so its last measured height is kept.
        if (view.getVisibility() != 8)
        {
            heightSpec = android.view.View.MeasureSpec.makeMeasureSpec(0, 0);
            // The header is measured at exactly the full grid width with unconstrained height, and
            // that height becomes the cell's height.
            view.measure(getChildMeasureSpec(android.view.View.MeasureSpec.makeMeasureSpec(wrapper.gridView.getWidth(), 0x40000000), 0, lp.width), getChildMeasureSpec(heightSpec, 0, lp.height));
        }
        setMeasuredDimension(android.view.View.MeasureSpec.getSize(widthMeasureSpec), view.getMeasuredHeight());
        return;
    }

    public SectionedGridViewBaseAdapterWrapper$HeaderFillerView(SectionedGridViewBaseAdapterWrapper wrapper, Context context)
    {
        super(context);
        this.wrapper = wrapper;
    }
}
