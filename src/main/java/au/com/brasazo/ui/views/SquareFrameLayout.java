/*
 * Frame layout kept square by passing the width spec for both dimensions, so the height follows
 * the width.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

public class SquareFrameLayout extends FrameLayout {
    public SquareFrameLayout(Context context) {
        super(context);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
    }

    public SquareFrameLayout(Context context, AttributeSet attributeSet, int defStyle) {
        super(context, attributeSet, defStyle);
    }

    /**
     * Only an EXACTLY width spec guarantees a square; an AT_MOST width gives both sides the same
     * upper bound.
     */
    @Override
    public void onMeasure(int width, int height) {
     // Respect the container's exact width setting, set the height to the width.
     super.onMeasure(width, width);
    }
}
