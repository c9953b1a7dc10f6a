/*
 * Redraws a full-width band of the grid that covers one child, with the child's position read when
 * the runnable runs. For example, top 120 and height 40 invalidate rows 120 to 160.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridInvalidateRunnable implements Runnable {

    final SectionedGridView gridView;
    final View child;

    public SectionedGridInvalidateRunnable(SectionedGridView gridView, View child) {
        this.gridView = gridView;
        this.child = child;
    }

    @Override
    public final void run() {
        this.gridView.invalidate(0, this.child.getTop(), this.gridView.getWidth(), this.child.getTop() + this.child.getHeight());
    }
}
