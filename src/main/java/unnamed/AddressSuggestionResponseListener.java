/*
 * Fills an InfoFragment's address suggestion list from a lookup result and opens the drop-down. On
 * error it shows a no-match message with an indicator icon. Either way it turns off the field's
 * loading state.
 */
package unnamed;

import android.os.Build;
import android.view.View;

import au.com.brasazo.models.AddressSuggestion;
import au.com.brasazo.ui.settings.fragments.InfoFragment;
import au.com.brasazo.ui.views.AutoCompleteFieldTextView;

import java.util.List;

public final class AddressSuggestionResponseListener implements ListCallback<AddressSuggestion> {
	final InfoFragment fragment;
	final AutoCompleteFieldTextView view;

	public AddressSuggestionResponseListener(InfoFragment fragment, AutoCompleteFieldTextView view) {
		this.fragment = fragment;
		this.view = view;
	}

	@Override
	public final void onResponse(List<AddressSuggestion> response) {
		// Clears any earlier no-match message and indicator before the fresh results are shown.
		fragment.noMatchingAddressText.setVisibility(View.GONE);
		DialogUtils.setIndicator(view, 0, false);
		// Change notification is paused while the adapter is cleared and refilled, so the list
		// redraws once, through notifyDataSetChanged, instead of after each add.
		fragment.suggestionsAdapter.setNotifyOnChange(false);
		fragment.suggestionsAdapter.clear();

		// addAll is used only from Honeycomb up; earlier versions add each suggestion in turn.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB)
			fragment.suggestionsAdapter.addAll(response);
		else {
			for (AddressSuggestion address : response) {
				fragment.suggestionsAdapter.add(address);
			}
		}
		fragment.suggestionsAdapter.notifyDataSetChanged();
		view.setDividerDrawable(fragment.appContext.getResources().getDrawable(2130838015));
		view.setLoading(false);
		view.showDropDown();
	}

	@Override
	public final void onError(int statusCode, String message, String errorBody) {
		DialogUtils.setIndicator(view, 2130837602, true);
		fragment.noMatchingAddressText.setVisibility(View.VISIBLE);
		fragment.noMatchingAddressText.setText(fragment.getResources().getString(2131296446));
		view.setLoading(false);
	}
}
