/*
 * Recomputes the wrapper's item count when the sectioned adapter changes, then marks the count
 * dirty; an invalidation calls resetCountDirty instead.
 */
package unnamed;

import android.database.DataSetObserver;

import au.com.brasazo.ui.views.SectionedGridViewBaseAdapterWrapper;

public final class SectionedWrapperDataObserver extends DataSetObserver {
    
    final SectionedGridViewBaseAdapterWrapper wrapper;
    
    public SectionedWrapperDataObserver(SectionedGridViewBaseAdapterWrapper wrapper) {
        super();
        this.wrapper = wrapper;
    }

    public final void onChanged() {
        this.wrapper.itemCount = 0;
        int sectionCount = this.wrapper.sectionedAdapter.getSectionCount();

        // With no sections the plain adapter count is used. Otherwise each section adds its items
        // plus columnCount extra slots, so sections of 3 and 5 items with 2 columns give 12.
        if (sectionCount == 0) {
            this.wrapper.itemCount = this.wrapper.sectionedAdapter.getCount();
        } else {
            for (int i = 0; i < sectionCount; i++) {
                this.wrapper.itemCount += this.wrapper.sectionedAdapter.getSectionItemCount(i) + this.wrapper.columnCount;
            }
        }

        this.wrapper.countDirty = true;
    }

    @Override
    public final void onInvalidated() {
        SectionedGridViewBaseAdapterWrapper.resetCountDirty(this.wrapper);
    }

}
