/*
 * Performs the click for a grid position, which the caller stores in position before running it.
 * It acts only outside a scroll, with a non-empty adapter, a position other than -1 and below the
 * count, and a window token that is still valid. It then dispatches the item action for the
 * visible child. When an item click listener is set, it also plays the click sound and sends an
 * accessibility click.
 */
package unnamed;

import android.view.SoundEffectConstants;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridShowPressRunnable extends SectionedGridWindowTracker implements Runnable {

    public int position;

    final SectionedGridView gridView3;

    private SectionedGridShowPressRunnable(SectionedGridView gridView3) {
        super(gridView3, (byte) 0);
        this.gridView3 = gridView3;
    }

    public SectionedGridShowPressRunnable(SectionedGridView gridView3, byte unused) {
        this(gridView3);
    }
    
    @Override
    public final void run() {
        if (!this.gridView3.scrolling) {
            if (this.gridView3.adapter != null && this.gridView3.adapter.getCount() > 0 && this.position != -1 && this.position < this.gridView3.adapter.getCount() && isTokenValid()) {
                View child = this.gridView3.getViewForPosition(this.position);

                // If the child is not visible, nothing happens.
                if (child != null) {
                    SectionedGridView gridView = this.gridView3;
                    SectionedGridView.dispatchItemAction(this.gridView3, this.position);
                    
                    if (gridView.itemClickListener != null) {
                        gridView.playSoundEffect(SoundEffectConstants.CLICK);

                        if (child != null)
                            child.sendAccessibilityEvent(AccessibilityEvent.TYPE_VIEW_CLICKED);
                    }
                }

            }
        }
    }
}
