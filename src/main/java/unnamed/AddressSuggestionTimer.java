/*
 * A one-shot 1.5-second countdown that debounces address typing. When it finishes without being
 * cancelled, it requests suggestions for whatever text the fragment's address field holds at that
 * moment.
 */
package unnamed;

import android.os.CountDownTimer;

final class AddressSuggestionTimer extends CountDownTimer {
	final AddressTextWatcher textWatcher;

	AddressSuggestionTimer(AddressTextWatcher textWatcher) {
		super((long) 1500, (long) 1500);
		this.textWatcher = textWatcher;
	}

	@Override
	public final void onTick(long millisUntilFinished) {
	}

	@Override
	public final void onFinish() {
		textWatcher.fragment.beginMakeSuggestion(textWatcher.fragment.addressText, textWatcher.fragment.addressText.editText.getText().toString());
	}
}
