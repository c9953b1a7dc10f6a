package unnamed;

import android.view.ViewTreeObserver;

import au.com.brasazo.ui.views.PagerTabStrip;

/**
 * Once the strip's tabs are laid out, scrolls to the pager's current tab; it runs once.
 */
public final class TabsLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener
{
    final PagerTabStrip strip;

    public TabsLayoutListener(PagerTabStrip strip)
    {
        this.strip = strip;
    }

    @Override
    @SuppressWarnings("deprecation")
    public final void onGlobalLayout()
    {
        strip.getViewTreeObserver().removeGlobalOnLayoutListener(this);
        PagerTabStrip.setCurrentPosition(strip, PagerTabStrip.getViewPager(strip).getCurrentItem());
        PagerTabStrip.scrollToTab(strip, PagerTabStrip.getCurrentPosition(strip), 0);
    }
}
