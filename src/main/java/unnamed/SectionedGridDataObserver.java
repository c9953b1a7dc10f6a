/*
 * Resets the SectionedGridView's layout on both a data change and an invalidation, so the grid
 * treats the two events the same way.
 */
package unnamed;

import android.database.DataSetObserver;

import au.com.brasazo.ui.views.SectionedGridView;

public final class SectionedGridDataObserver extends DataSetObserver {

    final SectionedGridView gridView;

    public SectionedGridDataObserver(SectionedGridView gridView) {
        super();
        this.gridView = gridView;
    }

    public final void onChanged() {
        SectionedGridView.resetLayout(this.gridView);
    }

    public final void onInvalidated() {
        SectionedGridView.resetLayout(this.gridView);
    }

}
