/*
 * Dismiss listener bound to one AutoCompleteFieldTextView and one CompletionListener, both fixed
 * at construction in final fields.
 */
package unnamed;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

public final class AutoCompleteDismissListener
		implements android.widget.PopupWindow.OnDismissListener
{

	public AutoCompleteDismissListener(final AutoCompleteFieldTextView auto,
			final CompletionListener callback)
	{
		view = auto;
		this.callback = callback;
	}

	@Override
	public void onDismiss()
	{
		// Nothing to do when the popup is dismissed
	}

	final CompletionListener callback;

	final AutoCompleteFieldTextView view;
}
