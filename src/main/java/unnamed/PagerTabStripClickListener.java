/*
 * Click handler bound to one tab index: a click asks the PagerTabStrip's pager to show that page
 * through setCurrentItem.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.PagerTabStrip;

public final class PagerTabStripClickListener implements View.OnClickListener {

    final PagerTabStrip strip;
    final int index;

    public PagerTabStripClickListener(PagerTabStrip strip, int index) {
        this.strip = strip;
        this.index = index;
    }

    public final void onClick(View view) {
        PagerTabStrip.getViewPager(strip).setCurrentItem(index);
    }

}
