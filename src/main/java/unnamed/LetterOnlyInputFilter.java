package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

// rejects the whole input if any character is not a letter
public final class LetterOnlyInputFilter
	implements InputFilter
{
	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		String result = null;
		for (int i = start;; i++)
		{
			if (i >= end) {
				// Returning null keeps the inserted text unchanged, while an empty string drops
				// all of it.
				return result;
			}
			if (!Character.isLetter(source.charAt(i))) {
				result = "";
			}
		}
	}
}
