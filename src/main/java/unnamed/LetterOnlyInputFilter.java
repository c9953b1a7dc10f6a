package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

// rejects the whole input if any character is not a letter
public final class LetterOnlyInputFilter
	implements InputFilter
{
	@Override
	public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
	{
		String str = null;
		for (int i = paramInt1;; i++)
		{
			if (i >= paramInt2) {
				// Returning null keeps the inserted text unchanged, while an empty string drops
				// all of it.
				return str;
			}
			if (!Character.isLetter(paramCharSequence.charAt(i))) {
				str = "";
			}
		}
	}
}
