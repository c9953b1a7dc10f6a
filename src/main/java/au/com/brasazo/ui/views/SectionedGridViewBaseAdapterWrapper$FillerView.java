package au.com.brasazo.ui.views;

import android.content.Context;
import android.view.View;

/**
 * Blank cell whose height copies another view's measured height.
 */
public class SectionedGridViewBaseAdapterWrapper$FillerView extends View
{

    private View measureTarget;
    final SectionedGridViewBaseAdapterWrapper wrapper;

    /**
     * Must be set to a non-null view before measuring.
     */
    public void setMeasureTarget(View measureTarget)
    {
        this.measureTarget = measureTarget;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec)
    {
        // The height is forced to exactly the target's measured height.
        super.onMeasure(widthMeasureSpec, android.view.View.MeasureSpec.makeMeasureSpec(measureTarget.getMeasuredHeight(), 0x40000000));
    }

    public SectionedGridViewBaseAdapterWrapper$FillerView(SectionedGridViewBaseAdapterWrapper wrapper, Context context)
    {
        super(context);
        this.wrapper = wrapper;
    }
}
