/*
 * Reacts to a spinner choice by showing an example number as the hint and, when the dial prefix
 * changes, resetting the number field to the new country.
 */
package unnamed;

import android.view.View;
import android.widget.AdapterView;

import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

public final class CountrySelectedListener implements AdapterView.OnItemSelectedListener {

	final InternationalPhoneNumberSelector selector;

	public CountrySelectedListener(InternationalPhoneNumberSelector selector) {
		this.selector = selector;
	}

	@Override
	public final void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
		CountryInfo info = (CountryInfo) selector.spinner.getItemAtPosition(position);
		selector.editText.setHint("eg. " + selector.formatNationalNumber(info));

		// The field is reset only if nothing is typed, no code is set, or the prefix differs.
		// Choosing another entry with the same prefix keeps the typed number.
		if (selector.numberInput == null || selector.getCountryCode() == null ||
				!selector.getCountryCode().equals(info.dialPrefix)) {
			// The formatter switches region before the text is cleared, so the watcher callbacks
			// fired by clear() already use the new country.
			selector.getTextWatcher().setCountry(info.code.toUpperCase());
			selector.editText.getText().clear();

			selector.setCountryCode(info.dialPrefix);

			selector.editText.setSelection(selector.editText.length());
			selector.numberInput = null;
			selector.validate();
		}
	}

	@Override
	public void onNothingSelected(AdapterView<?> parent) {

	}
}
