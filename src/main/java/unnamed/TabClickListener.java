/*
 * Handles tab clicks. It asks the container's TabSelectionListener whether to proceed, and
 * proceeds when none is set. It then marks only the clicked tab selected and records its index.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.TabContainerView;

public final class TabClickListener implements View.OnClickListener {
	
	final TabContainerView tabContainer;
	
	public TabClickListener(TabContainerView tabContainer) {
		this.tabContainer = tabContainer;
	}

	@Override public final void onClick(View view) {
		// The clicked view must be a TabView; a listener returning false vetoes the selection.
		if (TabContainerView.getTabChangeListener(this.tabContainer) == null || TabContainerView.getTabChangeListener(this.tabContainer).onTabClick(this.tabContainer, (TabContainerView.TabView)view, ((TabContainerView.TabView)view).position)) {
			TabData tab = ((TabContainerView.TabView)view).tab;
				for (int i=0, count=TabContainerView.getTabStrip(this.tabContainer).getChildCount(); i < count; i++) {
					View child = TabContainerView.getTabStrip(this.tabContainer).getChildAt(i);
					// Every child is updated, so the previously selected tab is deselected.
					child.setSelected(child == view);
					if (child == view)
						TabContainerView.setSelectedIndex(this.tabContainer, i);
			}
		}
	}
}
