/*
 * Click listener that toggles the given ExpandableView through its static toggle helper; the
 * clicked view itself is ignored.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.ExpandableView;

public final class ExpandableClickListener implements View.OnClickListener
{

	@Override
	public void onClick(final View view1)
	{
		ExpandableView.toggle(view);
	}

	final ExpandableView view;

	public ExpandableClickListener(final ExpandableView expandableview)
	{
		view = expandableview;
	}
}
