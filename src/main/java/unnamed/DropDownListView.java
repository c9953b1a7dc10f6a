/*
 * ListView for drop-down popups that, in dropDownMode, reports itself as focused and can be forced
 * into touch mode. findEnabledPosition picks the nearest enabled adapter position in a direction.
 * measureHeight adds up item heights with padding and dividers, up to a cap, so a popup can size
 * itself to its content.
 */
package unnamed;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ListAdapter;
import android.widget.ListView;

public final class DropDownListView extends ListView {
    /**
     * Set only through the static setTouchModeOverride, and it counts only while dropDownMode is
     * true.
     */
    private boolean touchModeOverride;
    private boolean dropDownMode;

    public DropDownListView(Context context, boolean dropDownMode) {
        super(context, null, android.R.attr.dropDownListViewStyle);
        this.dropDownMode = dropDownMode;
        setCacheColorHint(Color.TRANSPARENT);
    }
    
    public final boolean isInTouchMode() {
        // True if the override is set in dropDownMode; otherwise whatever the framework reports.
        return (dropDownMode && touchModeOverride) || super.isInTouchMode();
    }

    public final boolean hasWindowFocus() {
        // In dropDownMode this query and the next two answer true whatever the real focus is;
        // otherwise they defer to the framework.
        return dropDownMode || super.hasWindowFocus();
    }

    public final boolean isFocused() {
        return dropDownMode || super.isFocused();
    }

    public final boolean hasFocus() {
        return dropDownMode || super.hasFocus();
    }

    /**
     * Returns -1 with no adapter or in touch mode. If all items are enabled, a position in range
     * comes back unchanged and anything else gives -1, with no clamping. Otherwise the position is
     * clamped and then stepped past disabled items. For example, with count 5 and items 2 and 3
     * disabled, going forward from 2 gives 4 and going backward from 3 gives 1.
     */
    public static int findEnabledPosition(DropDownListView list, int position, boolean forward) {
        ListAdapter adapter = list.getAdapter();
        if (adapter == null || list.isInTouchMode()) {
            return (-1);
        }
        int count = adapter.getCount();
        if (!list.getAdapter().areAllItemsEnabled()) {
            if (forward) {
                position = Math.max(0, position);
                while (position < count && !adapter.isEnabled(position)) {
                    position++;
                }
            } else {
                position = Math.min(position, count - 1);
                while (position >= 0 && !adapter.isEnabled(position)) {
                    position--;
                }
            }
            if (position < 0 || position >= count) {
                return (-1);
            }
            return (position);
        } else {
            if (position < 0 || position >= count) {
                return (-1);
            }
            return (position);
        }
    }

    public static boolean setTouchModeOverride(DropDownListView list, boolean touchModeOverride) {
        list.touchModeOverride = touchModeOverride;
        return touchModeOverride;
    }

    /**
     * Adds list padding, each item's measured height and one divider between items, and returns
     * maxHeight as soon as the sum reaches it. An item view is reused as convertView while the
     * view type stays the same. Example: padding 16, items 40, divider 2, maxHeight 100 gives 56,
     * then 98, then 140, which reaches 100, so 100 is returned. Dividers count as 0 when missing
     * or not positive.
     */
    final int measureHeight(int widthMeasureSpec, int maxHeight) {
        int listPaddingTop = this.getListPaddingTop();
        int listPaddingBottom = this.getListPaddingBottom();
        int listPaddingLeft = this.getListPaddingLeft();
        int listPaddingRight = this.getListPaddingRight();
        int dividerHeight = this.getDividerHeight();
        Drawable divider = this.getDivider();
        ListAdapter adapter = this.getAdapter();
        int active_count = 0;

        if (adapter == null) {
            active_count = listPaddingTop + listPaddingBottom;

            return active_count;
        } else {
            active_count = listPaddingTop + listPaddingBottom;
            if (dividerHeight <= 0 || divider == null) {
                dividerHeight = 0;
            }

            int i = 0;
            View child = null;
            int lastViewType = 0;
            int count = adapter.getCount();

            for (i = 0; i < count; i++) {
                int viewType = adapter.getItemViewType(i);
                if (viewType != lastViewType) {
                    child = null;
                    lastViewType = viewType;
                }
                child = adapter.getView(i, child, this);

                android.view.ViewGroup.LayoutParams p = child.getLayoutParams();
                if (p == null) {
                    p = generateDefaultLayoutParams();
                    child.setLayoutParams(p);
                }
                int childHeight = p.height;
                child.measure(widthMeasureSpec, (childHeight > 0) ? MeasureSpec.makeMeasureSpec(childHeight, MeasureSpec.EXACTLY) : MeasureSpec.makeMeasureSpec(0,
                        MeasureSpec.UNSPECIFIED));

                if (i > 0) {
                    active_count += dividerHeight;
                }

                active_count += child.getMeasuredHeight();
                if (active_count >= maxHeight) {
                    return maxHeight;
                }

            }
        }

        return (active_count);

    }
}
