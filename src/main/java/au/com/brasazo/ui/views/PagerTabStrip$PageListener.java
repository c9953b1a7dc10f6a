package au.com.brasazo.ui.views;

import unnamed.OnPageChangeListener;

class PagerTabStrip$PageListener implements OnPageChangeListener {

	final PagerTabStrip strip;

	PagerTabStrip$PageListener(final PagerTabStrip strip) {
		this.strip = strip;
	}

	/**
	 * Stores the position and offset for onDraw, then scrolls by that fraction of the current
	 * tab's width. Example: a 200px tab at offset 0.25 scrolls by 50px.
	 */
	public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
		PagerTabStrip.setCurrentPosition(strip, position);
		strip.positionOffset = positionOffset;
		PagerTabStrip.scrollToTab(strip, position, (int) (strip.tabsContainer.getChildAt(position).getWidth() * positionOffset));
		strip.invalidate();
		if (strip.onPageChangeListener != null) {
			strip.onPageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
		}
	}

	public void onPageScrollStateChanged(int state) {
		// Idle: snap the strip to the pager's current item.
		if (state == 0) {
			PagerTabStrip.scrollToTab(strip, PagerTabStrip.getViewPager(strip).mCurItem, 0);
		}
		if (strip.onPageChangeListener != null) {
			strip.onPageChangeListener.onPageScrollStateChanged(state);
		}
	}

	/**
	 * Forwards the event first, then marks exactly one tab as selected. The position must be below
	 * tabCount to take effect.
	 */
	public void onPageSelected(int position) {
		if (strip.onPageChangeListener != null) {
			strip.onPageChangeListener.onPageSelected(position);
		}
		for (int i = 0; i < strip.tabCount; i++) {
			strip.tabsContainer.getChildAt(i).setSelected(i == position);
		}
	}

}
