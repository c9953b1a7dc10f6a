/*
 * A LinearLayout that can give every weighted child the width of the widest child, switched on by
 * the measureWithLargestChild attribute or its setter. LinearLayout measures first; then, only for
 * a horizontal layout with three or more children, the flag on and an UNSPECIFIED width, the
 * weighted children are measured again at that width and this view's own width becomes their sum.
 */
package au.com.brasazo.ui.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class TabsLinearLayout extends LinearLayout {

    private static final int[] MEASURE_ATTRS = {
        android.R.attr.measureWithLargestChild
    };
    private boolean measureWithLargestChild;


    public TabsLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        // The attribute array has one entry, so index 0 below is measureWithLargestChild; the flag
        // is false when the attribute is absent.
        TypedArray a = context.obtainStyledAttributes(attrs, MEASURE_ATTRS);

        measureWithLargestChild =
                a.getBoolean(0, false);

        // Returns the TypedArray to the framework pool, so it must not be read after this.
        a.recycle();
    }

    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        // Takes effect on the next measure pass; no layout is requested here.
        measureWithLargestChild = enabled;
    }
    
    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // With two or fewer children the standard LinearLayout measurement stands unchanged.
        if (getChildCount() <= 2)
            return;

        final int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        
        if (measureWithLargestChild && widthMode == MeasureSpec.UNSPECIFIED) {
            if (getOrientation() == HORIZONTAL) {
                final int c = getChildCount();
                
                int largest = 0;
                // The widest child is taken over all children, GONE ones included, using widths
                // from the super.onMeasure pass above.
                for (int i = 0; i < c; i++) largest = Math.max(getChildAt(i).getMeasuredWidth(), largest);
                
                int totalWidth = 0;
                
                for (int i = 0; i < c; i++) {
                    final View child = getChildAt(i);
                    
                    if (child == null || child.getVisibility() == View.GONE)
                        continue;

                    final LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
                    
                    // Add the width of child
                    if (layoutParams.weight > 0) {
                        // Weighted children are measured again at exactly the largest width and
                        // keep their measured height. Example: widths 40, 60 and 50, all weighted,
                        // no margins and padding of 8 on each side give 60 * 3 + 16 = 196.
                        child.measure(MeasureSpec.makeMeasureSpec(largest, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(child.getMeasuredHeight(), MeasureSpec.EXACTLY));
                        totalWidth += largest;
                    } else {
                        totalWidth += child.getMeasuredWidth();
                    }
                    
                    // Add in the child margins
                    totalWidth += layoutParams.leftMargin + layoutParams.rightMargin;
                }
                
                // Add padding to the total width
                totalWidth += getPaddingLeft() + getPaddingRight();
                
                // Only the width is replaced; the height stays as LinearLayout measured it.
                setMeasuredDimension(totalWidth, getMeasuredHeight());
            }
        }
    }

}
