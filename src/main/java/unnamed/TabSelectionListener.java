/*
 * Veto hook for tab clicks: return true to let the clicked tab become selected, or false to keep
 * the current selection.
 */
package unnamed;

import au.com.brasazo.ui.views.TabContainerView;
import au.com.brasazo.ui.views.TabContainerView.TabView;

public interface TabSelectionListener {

	public abstract boolean onTabClick(TabContainerView view, TabView tab, int index);

}
