package unnamed;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

/**
 * Popup dismiss hook bound to one auto-complete view and its completion callback.
 */
public final class AutoCompleteDismissListener
		implements android.widget.PopupWindow.OnDismissListener
{

	public AutoCompleteDismissListener(final AutoCompleteFieldTextView auto,
			final CompletionCallback2 callback)
	{
		view = auto;
		this.callback = callback;
	}

	@Override
	public void onDismiss()
	{
		// Nothing to do when the popup is dismissed
	}

	final CompletionCallback2 callback;

	final AutoCompleteFieldTextView view;
}
