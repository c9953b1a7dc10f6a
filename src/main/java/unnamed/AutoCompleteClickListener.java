/*
 * Click handler for an AutoCompleteFieldTextView: each click first has the field refresh its
 * drop-down through a static helper, then passes the click on to the optional delegate listener.
 */
package unnamed;

import android.view.View;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

public final class AutoCompleteClickListener implements android.view.View.OnClickListener
{

	@Override
	public void onClick(final View view)
	{
		AutoCompleteFieldTextView.refreshDropDown(this.view);
		if (delegate != null)
		{
			delegate.onClick(view);
		}
	}

	public View.OnClickListener delegate;
	final AutoCompleteFieldTextView view;

	public AutoCompleteClickListener(final AutoCompleteFieldTextView auto)
	{
		view = auto;
	}

	public AutoCompleteClickListener(final AutoCompleteFieldTextView auto, final byte byte0)
	{
		this(auto);
	}
}
