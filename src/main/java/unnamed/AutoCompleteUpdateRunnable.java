/*
 * Posted by AutoCompleteDataObserver; when it runs it re-reads the field's completion adapter and,
 * if one is still set, updates drop-down visibility from its current item count.
 */
package unnamed;

import android.widget.ListAdapter;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

final class AutoCompleteUpdateRunnable implements Runnable
{

	@Override
	public void run()
	{
		final ListAdapter adapter = AutoCompleteFieldTextView.getCompletionAdapter(observer.view);
		if (adapter != null)
		{
			AutoCompleteFieldTextView.updateDropDownVisibility(observer.view, adapter.getCount());
		}
	}

	final AutoCompleteDataObserver observer;

	AutoCompleteUpdateRunnable(final AutoCompleteDataObserver autocompletedataobserver)
	{
		observer = autocompletedataobserver;
	}
}
