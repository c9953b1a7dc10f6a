/*
 * Reformats the phone field as the user types, using libphonenumber's AsYouTypeFormatter for the
 * selected region. It keeps the cursor beside the same digit and passes each resulting text to a
 * PhoneTextListener. Two flags control it. updating marks the watcher's own replace so the
 * callbacks it triggers are ignored. suppressed pauses formatting after the user inserts or
 * deletes a separator, until the field is emptied. setCountry swaps in a formatter for another
 * region.
 */
package unnamed;

import android.telephony.PhoneNumberUtils;
import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;

import java.util.Locale;

import com.google.i18n.phonenumbers.AsYouTypeFormatter;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

public final class PhoneNumberFormattingWatcher implements TextWatcher {
	
	private PhoneTextListener listener;
	private AsYouTypeFormatter formatter;
	/**
	 * Set by clearFormatter when an edit touches a separator; cleared only in afterTextChanged
	 * once the field is empty.
	 */
	private boolean suppressed;
	private boolean updating = false;

	private PhoneNumberFormattingWatcher(String countryCodeIso) {
		if (countryCodeIso == null)
			throw new IllegalArgumentException();
		formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCodeIso);
	}

	public PhoneNumberFormattingWatcher(PhoneTextListener listener) {
		this(Locale.getDefault().getCountry());
		this.listener = listener;
	}

    /**
     * Indicates that a change in the country code has occurred and {@link #onTextChanged(CharSequence, int, int, int)} will be
     * invoked next.
     *
     * @param countryCode the selected country code iso identifier.
     */
    public void setCountry(String countryCode)
    {
        if (countryCode == null)
            throw new IllegalArgumentException();

		formatter = PhoneNumberUtil.getInstance().getAsYouTypeFormatter(countryCode);
    }

    @Override
    public void beforeTextChanged(CharSequence sourceText, int start, int count, int after) {
        // Here count is the number of characters about to be replaced. Deleting a separator such
        // as a space pauses formatting, so the user's edit is not immediately undone.
        if (!updating && !suppressed && count > 0 && containsSeparator(sourceText, start, count))
            clearFormatter();
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // Here count is the number of characters just inserted, so typing a separator also pauses
        // formatting.
        if (!updating && !suppressed && count > 0 && containsSeparator(s, start, count))
            clearFormatter();
    }

    @Override
    public synchronized void afterTextChanged(Editable content) {
        if (suppressed) {
            // No reformatting or listener call happens while suppressed. The flag clears once the
            // text is empty, so the next edit formats again.
            suppressed = content.length() != 0;
        } else if (!updating) {
            char nextDigit = 0;
            String formatted = null;

            // This is the index of the character just before the cursor. A cursor after the third
            // character gives 2.
            int selectionIndex = Selection.getSelectionEnd(content) - 1;
            boolean selectionSet = false;

            // The formatter is rebuilt from scratch on every edit by feeding it all the
            // non-separator characters again.
            formatter.clear();

            // For all characters in the new string...
            final int len = content.length();
            for (int i = 0; i < len; i++) {
                char c = content.charAt(i);

                // Do we have a digit?
                if (PhoneNumberUtils.isNonSeparator(c)) {
                    // Each non-separator is fed one step late, so selectionSet can still be turned
                    // on by the cursor sitting on it or on separators before the next one. For "12
                    // 3" with the cursor at the end, selectionIndex is 3. '1' and '2' are fed
                    // plainly, and '3' is fed after the loop with its position remembered.
                    if (nextDigit != 0) {
                        // Format...
                        formatted = formatDigit(nextDigit, selectionSet);
                        selectionSet = false;
                    }
                    nextDigit = c;
                }
                selectionSet |= i == selectionIndex;
            }

            if (nextDigit != 0) {
                // Format...
                formatted = formatDigit(nextDigit, selectionSet);
            }

            if (formatted != null) {
                // Find where the remembered digit ended up in the formatted output
                int index = formatter.getRememberedPosition();

                // The watcher's own replace triggers these callbacks again; the flag makes them
                // skip their work.
                updating = true;
                content.replace(0, content.length(), formatted, 0, formatted.length());

                // Scan the content to ensure it hasn't altered
                if (formatted.equals(content.toString())) {
                    // Set cursor
                    Selection.setSelection(content, index);
                }
                updating = false;
            } else if (content.length() == 0) {
                updating = true;
                updating = false;
            }

            // The listener also gets the text when nothing was formatted, for example when the
            // field holds only separators or is empty.
            if (listener != null)
            	listener.onNumberChanged(content.toString());
        }
    }

	/**
	 * Only the digit at or just before the cursor is fed with position tracking.
	 */
	private String formatDigit(char nextDigit, boolean selectionSet) {
		if (selectionSet) {
			return formatter.inputDigitAndRememberPosition(nextDigit);
		} else {
			return formatter.inputDigit(nextDigit);
		}
	}

	/**
	 * The formatter is also reset, so formatting starts fresh once suppression ends.
	 */
	private void clearFormatter() {
		suppressed = true;
		formatter.clear();
	}

	/**
	 * Scans the range from start up to start plus count, and returns true on the first separator
	 * found.
	 */
	private static boolean containsSeparator(CharSequence sourceText, int start, int count) {
		for (int i = start; i < start + count; i++) {
            if (!PhoneNumberUtils.isNonSeparator(sourceText.charAt(i))) {
            	return true;
            }
        }
		return false;
	}

}
