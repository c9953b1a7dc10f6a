/*
 * Limits phone input to digits, allowing a leading plus only in text inserted at the very start of
 * an empty selection.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

import au.com.brasazo.ui.views.intphonenumbers.InternationalPhoneNumberSelector;

public final class PhoneInputFilter implements InputFilter {
	
	final InternationalPhoneNumberSelector selector;
	
	public PhoneInputFilter(InternationalPhoneNumberSelector selector) {
		this.selector = selector;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
		for (int i = start; i < end; ++i) {
			char c = source.charAt(i);
			// At position 0 only the first inserted character is checked. Pasting "+12" there is
			// accepted, while "a1" is rejected.
			if (dstart == 0 && dend == 0) {
				// Only the first inserted character is checked at the start of the field
				if (c != '+' && !Character.isDigit(c)) {
					return "";
				}
				break;
			} else if (dstart > 0 && !Character.isDigit(c)) {
				// Returning "" drops the whole insertion; returning null keeps it unchanged.
				return "";
			}
		}
		return null;
	}
}
