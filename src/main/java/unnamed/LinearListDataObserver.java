/*
 * Adapter observer for a LinearListView: both a data change and an invalidation call
 * LinearListView.refreshViews, so the list rebuilds its views either way.
 */
package unnamed;

import android.database.DataSetObserver;

import au.com.brasazo.ui.views.LinearListView;

/**
 * We need to observer the data set
 *
 */
public final class LinearListDataObserver extends DataSetObserver
{

	public LinearListDataObserver(final LinearListView linearlistview)
	{
		super();
		view = linearlistview;
	}

	@Override
	public final void onChanged()
	{
		LinearListView.refreshViews(view);
	}

	@Override
	public final void onInvalidated()
	{
		LinearListView.refreshViews(view);
	}

	final LinearListView view;
}
