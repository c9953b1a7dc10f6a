/*
 * Forwards a tap on a drop-down row to the static
 * AutoCompleteFieldTextView.performCompletionClick.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

public final class AutoCompleteItemClickListener
		implements android.widget.AdapterView.OnItemClickListener
{

	public AutoCompleteItemClickListener(final AutoCompleteFieldTextView auto)
	{
		view = auto;
	}

	@Override
	public void onItemClick(final AdapterView adapter, final View view, final int index,
			final long position)
	{
		// this.view is the owning field, while the parameter view is the tapped row; the field
		// name is shadowed by the parameter, so both must be kept distinct here.
		AutoCompleteFieldTextView.performCompletionClick(this.view, view, index, position);
	}

	final AutoCompleteFieldTextView view;

	public AutoCompleteItemClickListener(final AutoCompleteFieldTextView auto, final byte byte0)
	{
		this(auto);
	}
}
