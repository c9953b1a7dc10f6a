/*
 * Finishes a tap: it clears the pressed position and child, sets pressState to -1, removes the
 * pressed look from child and grid, and redraws the child's band. It then runs the show-press
 * action unless the grid is scrolling, so the click happens after the press visuals are gone.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridPressRunnable implements Runnable {

    final SectionedGridView gridView;
    final View child;
    final SectionedGridShowPressRunnable action;

    public SectionedGridPressRunnable(SectionedGridView gridView, View child, SectionedGridShowPressRunnable action) {
        this.gridView = gridView;
        this.child = child;
        this.action = action;
    }

    @Override
    public final void run() {
        this.gridView.pressedPosition = -1;
        
        SectionedGridView.clearPressedChild(gridView);
        
        this.gridView.pressState = -1;
        this.child.setPressed(false);
        this.gridView.setPressed(false);
        this.child.invalidate();
        this.gridView.invalidate(0, this.child.getTop(), this.gridView.getWidth(), this.child.getTop() + this.child.getHeight());

        if (!this.gridView.scrolling)
            this.action.run();
    }
}
