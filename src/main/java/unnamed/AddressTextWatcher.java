/*
 * Watches the InfoFragment address field and schedules a suggestion lookup once typing pauses.
 * Text that matches a current suggestion, ignoring case, is left alone. Other text of six or more
 * characters marks the address as unsaved and restarts the AddressSuggestionTimer. Empty text
 * shows a no-match message. While events are disabled or the field lacks focus, the watcher only
 * clears the indicator.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import au.com.brasazo.models.AddressSuggestion;
import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class AddressTextWatcher implements TextWatcher {
	final InfoFragment fragment;

	public AddressTextWatcher(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public final void afterTextChanged(Editable s) {
		// Both checks keep text that was not typed into the focused field from starting a lookup.
		if (fragment.enableRaiseEvents && fragment.addressText.hasFocus()) {
			if (!StringUtils.isEmpty(s.toString())) {
				boolean found = false;

				AddressSuggestionAdapter adapter = fragment.suggestionsAdapter;

				String text = s.toString();
				for (int i = 0; i < adapter.getCount(); i++) {
					AddressSuggestion suggestion = adapter.getSuggestion(i);
					// Each suggestion is formatted as "line1, city, state, zip". Text equal to one
					// of these, for example a suggestion the user just picked, needs no new
					// lookup.
					if (String.format("%s, %s, %s, %s", suggestion.userAddress.addressLine1, suggestion.userAddress.city, suggestion.userAddress.state, suggestion.userAddress.zip).toLowerCase().equals(text.toLowerCase())) {
						found = true;
						break;
					}
				}

				if (!found) {
					fragment.noMatchingAddressText.setVisibility(View.GONE);
					DialogUtils.setIndicator(fragment.addressText, 0, false);

					// Cancelling the pending timer means only the last edit in a burst of typing
					// leads to a request.
					if (fragment.mCountDownTimer != null)
						fragment.mCountDownTimer.cancel();

					// For example, "12 Ma" (5 characters) stops here with loading off, while "12
					// Mai" (6 characters) goes on to start the timer.
					if (s.toString().length() < 6) {
						fragment.addressText.setLoading(false);
						return;
					}

					fragment.addressText.setLoading(true);
					// The text no longer matches a chosen suggestion, so any saved choice is
					// dropped and the address is marked for saving.
					fragment.addressToSave = null;
					fragment.addressNeedsSaving = true;
					fragment.mCountDownTimer = new AddressSuggestionTimer(this).start();
				}
			} else {
				DialogUtils.setIndicator(fragment.addressText, 2130837602, true);
				fragment.noMatchingAddressText.setText(fragment.appContext.getString(2131296522));
				fragment.noMatchingAddressText.setVisibility(View.VISIBLE);
				fragment.addressText.setLoading(false);
			}
		} else {
			DialogUtils.setIndicator(fragment.addressText, 0, false);
		}
	}
}
