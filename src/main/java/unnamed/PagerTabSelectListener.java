/*
 * Click handler for one tab of a PagerTabStrip: a click moves the strip's pager to the index given
 * at construction.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.PagerTabStrip;

public final class PagerTabSelectListener implements View.OnClickListener {

    final PagerTabStrip strip;
    final int index;

    public PagerTabSelectListener(PagerTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    @Override
    public final void onClick(View view) {
        PagerTabStrip.getViewPager(this.strip).setCurrentItem(this.index);
    }
}
