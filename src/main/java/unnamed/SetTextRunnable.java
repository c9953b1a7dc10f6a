package unnamed;

import au.com.brasazo.ui.views.FieldTextView;

/**
 * Runnable to update the layout in the case that we get other text to display.
 */
public final class SetTextRunnable implements Runnable
{

	final FieldTextView view;
	final String text;

	/**
	 * @param view the view to update
	 * @param text the text to display
	 */
	public SetTextRunnable(final FieldTextView view, final String text)
	{
		super();
		this.view = view;
		this.text = text;
	}

	@Override
	public void run()
	{
		// Uses the text captured at construction, even if newer text arrived since.
		FieldTextView.updateLayoutFor(this.view, this.text);
	}
}
