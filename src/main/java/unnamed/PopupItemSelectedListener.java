/*
 * Selection listener ListPopup installs on its list: when a real row is selected, index not -1, it
 * turns off the list's touch-mode override that ListPopup.updateListLayout turns on.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

final class PopupItemSelectedListener
		implements android.widget.AdapterView.OnItemSelectedListener
{

	@Override
	public final void onItemSelected(final AdapterView adapter, final View view, final int index,
			final long position)
	{
		if (index != -1)
		{
			final DropDownListView dropdownlistview = owner.dropDownList;
			if (dropdownlistview != null)
			{
				DropDownListView.setTouchModeOverride(dropdownlistview, false);
			}
		}
	}

	@Override
	public final void onNothingSelected(final AdapterView adapterview)
	{
	}

	final ListPopup owner;

	PopupItemSelectedListener(final ListPopup listpopup)
	{
		owner = listpopup;
	}
}
