/*
 * Click listener for one row of a LinearListView, created with that row's position.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.LinearListView;

public final class LinearListItemClickListener implements View.OnClickListener
{

	@Override
	public final void onClick(final View view)
	{
		// The listener and adapter are looked up at click time; if either is null the click is
		// ignored, otherwise the position and the adapter's item id for it are reported.
		if (LinearListView.getItemClickListener(this.view) != null
				&& LinearListView.getAdapter(this.view) != null)
		{
			LinearListView.getItemClickListener(this.view).onItemClick(this.view, view, position,
					LinearListView.getAdapter(this.view).getItemId(position));
		}
	}

	final LinearListView view;
	int position;

	public LinearListItemClickListener(final LinearListView linearlistview, final int i)
	{
		super();
		view = linearlistview;
		position = i;
	}
}
