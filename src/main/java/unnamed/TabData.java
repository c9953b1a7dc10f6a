package unnamed;

import android.graphics.drawable.Drawable;
import android.view.View;

import au.com.brasazo.ui.views.TabContainerView;

/**
 * Label, icon and view for one tab of the owning container.
 */
public final class TabData {
	
	final TabContainerView owner;
	
    /**
     * This tab's label
     */
    public CharSequence label;

    /**
     * This tab's icon
     */
    public Drawable icon;

    /**
     * The view used to display the tab.
     */
    public View view;

    public boolean selected;

    public TabData(TabContainerView owner) {
    	this.owner = owner;
    	// New tabs start out selected.
    	selected = true;
    }
}
