/*
 * Mutable pair of a section index and an item index inside that section, tied to a sectioned
 * adapter wrapper.
 */
package unnamed;

import au.com.brasazo.ui.views.SectionedGridViewBaseAdapterWrapper;

public final class SectionPosition {

    public int section;
    public int item;
    
    final SectionedGridViewBaseAdapterWrapper wrapper;
    
    public SectionPosition(SectionedGridViewBaseAdapterWrapper wrapper, int section, int item) {
        this.wrapper = wrapper;
        this.section = section;
        this.item = item;
    }

}
