/*
 * Notifies an IcsAdapterView's selection once its data settles; while data is changing it re-posts
 * itself, and stops if the adapter is gone.
 */
package unnamed;

import au.com.brasazo.ui.views.IcsAdapterView;

public final class SelectionRunnable implements Runnable
{

	/**
	 * Must be assigned before the runnable is posted, since the constructor leaves it null.
	 */
	IcsAdapterView view;

	public SelectionRunnable()
	{
	}

	@Override
	public final void run()
	{
		if (view.dataChanged) // Retry later while the data is changing
		{
			if (view.getAdapter() != null)
			{
				view.post(this);
			}
		}
		else
		{
			IcsAdapterView.notifySelection(view);
		}
	}
}
