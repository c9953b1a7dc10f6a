/*
 * Activates the InfoFragment's contextual action bar on each text edit, but only while
 * enableRaiseEvents is set. Text the fragment fills in itself with the flag off therefore does not
 * open an edit session.
 */
package unnamed;

import android.text.Editable;
import android.text.TextWatcher;

import au.com.brasazo.ui.settings.fragments.InfoFragment;

public final class CabTextWatcher implements TextWatcher {
	final InfoFragment fragment;

	public CabTextWatcher(InfoFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public final void onTextChanged(CharSequence s, int start, int before, int count) {
		if (fragment.enableRaiseEvents)
			fragment.activateCAB();
	}

	@Override
	public final void afterTextChanged(Editable s) {
	}
}
