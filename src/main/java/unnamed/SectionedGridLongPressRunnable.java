/*
 * Fires when a held press reaches the long-press timeout. It finds the pressed child and
 * dispatches the item action. The press counts as handled only if the window token still matches,
 * the grid is not scrolling and readyCheck returns true. In that case pressState becomes -2 and
 * the pressed look is cleared; otherwise pressState becomes 2.
 */
package unnamed;

import android.view.HapticFeedbackConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridLongPressRunnable extends SectionedGridWindowTracker implements Runnable {

    final SectionedGridView gridView2;

    private SectionedGridLongPressRunnable(SectionedGridView gridView2) {
        super(gridView2, (byte) 0);
        this.gridView2 = gridView2;
    }

    SectionedGridLongPressRunnable(SectionedGridView gridView2, byte unused) {
        this(gridView2);
    }

    @Override
    public final void run() {
        View child = this.gridView2.getViewForPosition(this.gridView2.pressedPosition);

        // With no child at pressedPosition nothing happens, and pressState is left unchanged.
        if (child != null) {
            SectionedGridView.dispatchItemAction(this.gridView2, this.gridView2.pressedPosition);

            boolean handled = false;
            
            if (isTokenValid() && !this.gridView2.scrolling) {
                SectionedGridView grid = this.gridView2;
                
                // A null readyCheck leaves handled false.
                if (grid.readyCheck != null)
                    handled = grid.readyCheck.isReady();

                if (handled) {
                    if (child != null) child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_LONG_CLICKED);
                    grid.performHapticFeedback(HapticFeedbackConstants.LONG_PRESS);
                }
                
            }

            if (handled) {
                this.gridView2.pressState = -2;
                this.gridView2.setPressed(false);
                child.setPressed(false);
            } else {
                this.gridView2.pressState = 2;
            }
            
        }
    }
}
