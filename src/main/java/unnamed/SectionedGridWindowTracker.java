/*
 * Base for the long-press and show-press runnables. snapshotToken records the grid's current
 * token, and isTokenValid later passes only if the grid has window focus and its window token
 * equals that snapshot, which is 0 before any snapshot.
 */
package unnamed;

import au.com.brasazo.ui.views.SectionedGridView;

public class SectionedGridWindowTracker {
    
    private int savedToken;
    
    final SectionedGridView gridView;
    
    private SectionedGridWindowTracker(SectionedGridView gridView) {
        this.gridView = gridView;
    }

    SectionedGridWindowTracker(SectionedGridView gridView, byte unused) {
        this(gridView);
    }
    
    public final void snapshotToken() {
        this.savedToken = SectionedGridView.getCurrentToken(this.gridView);
    }
    
    public final boolean isTokenValid() {
        return this.gridView.hasWindowFocus() && SectionedGridView.getWindowToken(this.gridView) == this.savedToken;
    }

}
