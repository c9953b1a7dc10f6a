/*
 * Keeps the field's drop-down in step with typing. beforeTextChanged records in popupEnabled
 * whether the popup was showing. afterTextChanged then acts only when an adapter is set and the
 * popup was not previously showing or still is. Both callbacks skip their work while
 * suppressCompletion is set.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

public final class AutoCompleteTextWatcher implements TextWatcher
{

	public AutoCompleteTextWatcher(final AutoCompleteFieldTextView auto)
	{

		view = auto;
	}

	@Override
	public void afterTextChanged(final Editable editable)
	{
		if (view.suppressCompletion)
		{
			return;
		}

		if (view.adapter != null && (!view.popupEnabled || view.isPopupShowing()))
		{
			// initViews picks the branch: false dismisses the drop-down unless the popup forces
			// ignoring outside touches; true resizes it from the adapter's item count.
			if (!view.initViews())
			{
				if (!view.popup.forceIgnoreOutsideTouch)
				{
					view.dismissDropDown();
				}
			}
			else
			{
				view.updateDropDownVisibility(view.adapter.getCount());
			}
		}
	}

	@Override
	public void beforeTextChanged(final CharSequence sequence, final int start, final int count,
			final int after)
	{
		if (!view.suppressCompletion)
		{
			view.popupEnabled = view.isPopupShowing();
		}
	}

	@Override
	public void onTextChanged(final CharSequence sequence, final int start, final int before,
			final int count)
	{
	}

	final AutoCompleteFieldTextView view;

	public AutoCompleteTextWatcher(final AutoCompleteFieldTextView auto, final byte byte0)
	{
		this(auto);
	}
}
