/*
 * Passes a finished filter pass on to the sectioned brand adapter's callback, adding the section
 * key this listener was built with.
 */
package unnamed;

import android.widget.Filter;

import au.com.brasazo.ui.adapters.SectionedBrandItemAdapter;

public final class FilterCompleteListener implements Filter.FilterListener {
    final SectionedBrandItemAdapter adapter;
    final String sectionKey;

    public FilterCompleteListener(SectionedBrandItemAdapter adapter, String sectionKey) {
        this.adapter = adapter;
        this.sectionKey = sectionKey;
    }

    @Override
    public final void onFilterComplete(int count) {
        // If the adapter has no callback set, the count is dropped.
        if (adapter.items != null) {
            adapter.items.onFilterComplete(sectionKey, count);
        }
    }
}
