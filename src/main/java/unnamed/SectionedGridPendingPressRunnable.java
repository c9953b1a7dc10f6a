/*
 * Moves a touch from pressState 0 to 1, shows the pressed look and, for a long-clickable grid,
 * schedules the long-press runnable. It does nothing unless pressState is still 0, and it stays at
 * 1 when no child exists or a layout is pending.
 */
package unnamed;

import android.view.View;
import android.view.ViewConfiguration;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridPendingPressRunnable implements Runnable {

    final SectionedGridView gridView;

    public SectionedGridPendingPressRunnable(SectionedGridView gridView) {
        this.gridView = gridView;
    }

    @Override
    public final void run() {
        if (this.gridView.pressState == 0) {
            this.gridView.pressState = 1;

            View child = this.gridView.getViewForPosition(this.gridView.pressedPosition);

            if (child != null && !this.gridView.layoutPending) {
                if (!this.gridView.scrolling) {
                    child.setPressed(true);
                    this.gridView.setPressed(true);
                    this.gridView.refreshDrawableState();

                    int longPressTimeout = ViewConfiguration.getLongPressTimeout();
                    boolean longClickable = this.gridView.isLongClickable();

                    if (longClickable) {
                        if (this.gridView.longPressRunnable == null)
                            this.gridView.longPressRunnable = new SectionedGridLongPressRunnable(this.gridView, (byte) 0);
                        
                        // The token is snapshotted before posting, so the long press is rejected
                        // if the window token has changed by the time it fires. The runnable is
                        // created once and then reused.
                        this.gridView.longPressRunnable.snapshotToken();
                        
                        this.gridView.postDelayed(this.gridView.longPressRunnable, longPressTimeout);
                    } else {
                        this.gridView.pressState = 2;
                    }
                } else {
                    this.gridView.pressState = 2;
                }
            }
        }
    }
}
