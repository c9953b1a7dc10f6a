/*
 * Calls ListPopup.show() only when the anchor view exists and is attached to a window, judged by a
 * non-null window token.
 */
package unnamed;

import android.view.View;

final class PopupShowRunnable implements Runnable
{

	@Override
	public final void run()
	{
		final View view = owner.anchorView;
		if (view != null && view.getWindowToken() != null)
		{
			owner.show();
		}
	}

	final ListPopup owner;

	PopupShowRunnable(final ListPopup listpopup)
	{
		owner = listpopup;
	}
}
