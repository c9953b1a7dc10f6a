/*
 * A LinearLayout that draws dividers before, between or after its children and can size weighted
 * children to the largest child. Divider space is reserved by overwriting a child's top or left
 * margin, and the last child's bottom or right margin, in measureChildWithMargins; onDraw then
 * paints each divider inside that reserved margin, and both use shouldDrawDividerAt to read the
 * showDividers flags. After the normal measure, onMeasure can measure weighted children again at
 * the widest width or tallest height and set this view's size to the sum.
 */
package au.com.brasazo.ui.views.internal;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class IcsLinearLayout extends LinearLayout {

    /**
     * The constructor reads these by position: 0 divider, 1 measureWithLargestChild, 2
     * showDividers, 3 dividerPadding.
     */
    private static final int[] DIVIDER_ATTRS = {
        android.R.attr.divider,
        android.R.attr.measureWithLargestChild,
        android.R.attr.showDividers,
        android.R.attr.dividerPadding
    };
    private static final boolean IS_HONEYCOMB_PLUS = Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB;

    private Drawable divider;
    /**
     * Divider thickness in pixels, taken from the drawable's intrinsic size, or 0 with no divider.
     */
    protected int dividerWidth;
    protected int dividerHeight;
    /**
     * Bit flags tested against LinearLayout's SHOW_DIVIDER_BEGINNING, SHOW_DIVIDER_MIDDLE and
     * SHOW_DIVIDER_END.
     */
    private int showDividers;
    private int dividerPadding;
    private boolean measureWithLargestChild;
    private boolean dividerIsColor;

    public IcsLinearLayout(Context context, AttributeSet attrs){
        super(context, attrs);

        TypedArray a = context.obtainStyledAttributes(attrs, DIVIDER_ATTRS);

        // Going through the setter sets the size fields, the color flag and willNotDraw together;
        // the other attributes default to no flags, zero padding and false.
        setDividerDrawable(a.getDrawable(0));
        showDividers =
                a.getInt(2, 0);
        dividerPadding =
                a.getDimensionPixelSize(3, 0);
        measureWithLargestChild =
                a.getBoolean(1, false);
    
        a.recycle();
    }

    public void setShowDividers(int showDividers){
        // Layout and redraw are requested only when the flags change, since the flags decide which
        // margins are reserved.
        if(showDividers != this.showDividers){
            requestLayout();
            invalidate();
        }
        this.showDividers = showDividers;
    }

    public int getShowDividers(){
        return showDividers;
    }

    public void setDividerDrawable(Drawable divider){
        // The same instance changes nothing, so no layout is requested.
        if(divider == this.divider) return;

        this.divider = divider;
        dividerIsColor = divider instanceof ColorDrawable;

        if(divider != null){
            dividerWidth = divider.getIntrinsicWidth();
            dividerHeight = divider.getIntrinsicHeight();
        }else{
            dividerWidth = 0;
            dividerHeight = 0;
        }
        // With no divider the view skips onDraw; with one, onDraw runs so the dividers can be
        // painted.
        setWillNotDraw(divider == null);
        // Divider size feeds the margins set during measuring, so a new drawable needs a new
        // layout.
        requestLayout();
    }

    public void setDividerPadding(int padding){
        // Neither layout nor redraw is requested; the new inset is used at the next draw.
        dividerPadding = padding;
    }

    public int getDividerPadding(){
        return dividerPadding;
    }


    @Override
    protected void measureChildWithMargins(View child,
            int parentWidthMeasureSpec, int widthUsed, int parentHeightMeasureSpec,
            int heightUsed){

        int index = indexOfChild(child);
        int orientation = getOrientation();
        LinearLayout.LayoutParams params =
                (LayoutParams) child.getLayoutParams();

        // A child with a divider before it gets the divider's thickness as its top margin when
        // vertical or its left margin when horizontal, replacing any margin set in the layout.
        if(shouldDrawDividerAt(index)){
            if(orientation == VERTICAL){
                //apply top margin if divider should be drawn above child
                params.topMargin = dividerHeight;
            }else{
                params.leftMargin = dividerWidth;
            }
        }

        int childCount = getChildCount();
        // The last child also carries the end divider, since no child follows it to reserve that
        // space.
        if(index == childCount - 1 &&
                shouldDrawDividerAt(childCount)){

            //apply bottom or right margin if divider should be drawn
            //below/right of last child
            if(orientation == VERTICAL){
                params.bottomMargin = dividerHeight;
            }else{
                params.rightMargin = dividerWidth;
            }
        }
        // Measuring with the adjusted margins makes LinearLayout count divider space in the total
        // size.
        super.measureChildWithMargins(child, parentWidthMeasureSpec,
                widthUsed, parentHeightMeasureSpec, heightUsed);
    }

    @Override
    protected void onDraw(Canvas canvas){
        if(divider != null){
            if(getOrientation() == LinearLayout.VERTICAL){

                final int dh = (dividerHeight);
                final int c = getChildCount();
                
                for(int i = 0; i < c; i++){
                    View child = getChildAt(i);
                    // GONE children get no divider before them.
                    if(child != null && child.getVisibility() != View.GONE){
                        if(shouldDrawDividerAt(i)){
                            LinearLayout.LayoutParams lp =
                                    (LinearLayout.LayoutParams)
                                    child.getLayoutParams();
                            // The divider fills the reserved margin above the child; with a child
                            // top of 50 and a margin of 2 it covers 48 to 50.
                            final int top = child.getTop() - lp.topMargin;
                            drawHorizontalDivider(canvas, top);
                        }
                    }
                }

                if(shouldDrawDividerAt(c)){
                    // getChildAt returns null when there are no children, and the end divider is
                    // then placed dh pixels above the bottom padding.
                    View lastChild = getChildAt(c - 1);
                    int bottom = 0;
                    if(lastChild == null){
                        bottom = getHeight() - getPaddingBottom() - dh;
                    }else{
                        // Otherwise it sits in the last child's bottom margin, right below the
                        // child.
                        bottom = lastChild.getBottom();
                    }

                    drawHorizontalDivider(canvas,bottom);
                }
            }else{
                final int dw = (dividerWidth);
                final int c = getChildCount();
                
                for(int i = 0; i < c; i++){
                    View child = getChildAt(i);
                    if(child != null && child.getVisibility() != View.GONE){
                        if(shouldDrawDividerAt(i)){
                            LinearLayout.LayoutParams lp =
                                    (LinearLayout.LayoutParams)
                                    child.getLayoutParams();
                            // Same as the vertical case on the x axis: the divider fills the left
                            // margin reserved before the child.
                            final int left = child.getLeft() - lp.leftMargin;
                            drawVerticalDivider(canvas, left);
                        }
                    }
                }

                if(shouldDrawDividerAt(c)){
                    View lastChild = getChildAt(c - 1);
                    int right = 0;
                    if(lastChild == null){
                        right = getWidth() - getPaddingRight() - dw;
                    }else{
                        right = lastChild.getRight();
                    }

                    drawVerticalDivider(canvas, right);
                }
            }
        }
        // Dividers are painted before this call and before the children, which the framework draws
        // after onDraw.
        super.onDraw(canvas);
    }

    private void drawHorizontalDivider(Canvas canvas, int top){

        // Before Honeycomb a ColorDrawable is confined by clipping the canvas to the divider strip
        // instead of by setting bounds; save and restore remove the clip afterwards.
        if(dividerIsColor && !IS_HONEYCOMB_PLUS){
            canvas.save();
            canvas.clipRect(
                    getPaddingLeft() + dividerPadding,
                    top,
                    getWidth() - getPaddingRight() - dividerPadding,
                    top + dividerHeight
            );
            divider.draw(canvas);
            canvas.restore();
        }else{
            // The bounds span the width inside the padding and dividerPadding. Example: padding 4
            // on each side, dividerPadding 6, width 200, top 48 and height 2 give the rectangle
            // 10, 48, 190, 50.
            divider.setBounds(
                    getPaddingLeft() + dividerPadding,
                    top,
                    getWidth() - getPaddingRight() - dividerPadding,
                    top + dividerHeight
            );
            divider.draw(canvas);
        }
    }
    private void drawVerticalDivider(Canvas canvas, int left){
        // Mirrors the horizontal helper, insetting from top and bottom instead of left and right.
        if(dividerIsColor && !IS_HONEYCOMB_PLUS){
            canvas.save();
            canvas.clipRect(
                    left,
                    getPaddingTop() + dividerPadding,
                    left + dividerWidth,
                    getHeight() - getPaddingBottom() - dividerPadding
            );
            divider.draw(canvas);
            canvas.restore();
        }else{
            divider.setBounds(
                    left,
                    getPaddingTop() + dividerPadding,
                    left + dividerWidth,
                    getHeight() - getPaddingBottom() - dividerPadding
            );
            divider.draw(canvas);
        }
    }

    private boolean shouldDrawDividerAt(int index){
        // Index 0 is the slot before the first child and index getChildCount() the slot after the
        // last; each depends only on its own flag, not on visibility.
        if(index==0){
            return (showDividers & SHOW_DIVIDER_BEGINNING) != 0;
        }else if(index == getChildCount()){
            return (showDividers & SHOW_DIVIDER_END) != 0;
        }else if((showDividers & SHOW_DIVIDER_MIDDLE) != 0){
            for(int i = index - 1; i >= 0; i--){
                if(getChildAt(i).getVisibility() != View.GONE){
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isMeasureWithLargestChildEnabled() {
        return measureWithLargestChild;
    }

    public void setMeasureWithLargestChildEnabled(boolean enabled) {
        // Read only by onMeasure on the next pass; no layout is requested here.
        measureWithLargestChild = enabled;
    }



    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        // Applies whenever the flag is set, whatever the child count or measure spec mode.
        if(measureWithLargestChild){

            switch(getOrientation()) {
    
                case HORIZONTAL:
                    final int c = getChildCount();
                    
                    int largest = 0;

                    // The widest child over all children, GONE ones included, from the
                    // measurements super.onMeasure just made.
                    for (int i = 0; i < c; i++) largest = Math.max(getChildAt(i).getMeasuredWidth(), largest);
                    
                    int totalWidth = 0;
                    
                    for (int i = 0; i < c; i++) {
                        final View child = getChildAt(i);
                        
                        if (child == null || child.getVisibility() == View.GONE)
                            continue;
    
                        final LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();
                        
                        // Add the width of child
                        if (layoutParams.weight > 0) {
                            // Weighted children are forced to exactly the widest width at their
                            // current height, and the others keep their width. Example: weighted
                            // widths 30 and 70 plus an unweighted 20, with no margins or padding,
                            // give 70 + 70 + 20 = 160.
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

                    // Only the width is replaced; the height from the normal pass stays.
                    setMeasuredDimension(totalWidth, getMeasuredHeight());
                    break;


                case VERTICAL:
                    // Measure with largest child height
                    final int count = getChildCount();
                    
                    int largestHeight = 0;
                    largest = 0;
                    // The tallest child height, again over all children, GONE ones included.
                    for (int i = 0; i < count; i++){
                        int h = getChildAt(i).getMeasuredHeight();
                        largestHeight = Math.max(h, largestHeight);
                    }
                    
                    // From here largest serves as the running total height.
                    largest = 0;
                    
                    for (int i = 0; i < count; i++) {
                        final View child = getChildAt(i);
                        
                        if (child == null || child.getVisibility() == View.GONE)
                            continue;
    
                        final LayoutParams layoutParams = (LayoutParams)child.getLayoutParams();

                        // Add the height of child
                        if (layoutParams.weight > 0) {
                            // Weighted children take exactly the tallest height at their measured
                            // width. Example: weighted heights 30 and 50, no margins and padding
                            // of 5 top and bottom give 50 + 50 + 10 = 110; the margins added below
                            // include any divider space set in measureChildWithMargins.
                            child.measure(MeasureSpec.makeMeasureSpec(child.getMeasuredWidth(), MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(largestHeight, MeasureSpec.EXACTLY));
                            largest += largestHeight;
                        } else {
                            largest += child.getMeasuredHeight();
                        }
                        
                        // Add in the child margins
                        largest += layoutParams.topMargin + layoutParams.bottomMargin;
                    }
                    
                    // Add padding to the total height
                    largest += getPaddingTop() + getPaddingBottom();

                    // Only the height is replaced; the width from the normal pass stays.
                    setMeasuredDimension(getMeasuredWidth(), largest);
                    break;
            }

        }
    }

}
