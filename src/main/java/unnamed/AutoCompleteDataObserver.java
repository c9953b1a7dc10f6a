/*
 * Watches the field's completion adapter; on a data change it posts an AutoCompleteUpdateRunnable
 * to the view's queue, so drop-down visibility is recomputed later on the UI thread.
 */
package unnamed;

import android.database.DataSetObserver;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

public final class AutoCompleteDataObserver extends DataSetObserver
{

	@Override
	public void onChanged()
	{
		if (AutoCompleteFieldTextView.getCompletionAdapter(view) != null)
		{
			view.post(new AutoCompleteUpdateRunnable(this));
		}
	}

	final AutoCompleteFieldTextView view;

	public AutoCompleteDataObserver(final AutoCompleteFieldTextView auto)
	{
		view = auto;
	}

	public AutoCompleteDataObserver(final AutoCompleteFieldTextView auto, final byte byte0)
	{
		this(auto);
	}
}
