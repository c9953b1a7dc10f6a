/*
 * Input filter that caps the text before the decimal point at 7 characters, while an empty field
 * takes any input.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class SurrogateAwareLengthFilter
	implements InputFilter
{
	private int maxLength;

	public SurrogateAwareLengthFilter()
	{
		this.maxLength = 7;
	}

	@Override
	public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
	{
		CharSequence result;
		if (StringUtils.isEmpty(dest))
		{
			result = null;
		}
		else
		{
			// only the part before the decimal point counts towards the limit
			String integerPart = dest.toString();
			if (integerPart.contains("."))
			{
				int pointIndex = integerPart.indexOf(".");
				// Edits that start after the point are accepted unchanged.
				if (dstart > pointIndex)
					return null;
				integerPart = integerPart.substring(0, pointIndex);
			}
			// Five integer digits with nothing replaced leave 7-5=2, so pasting "1234" keeps "12".
			int remaining = this.maxLength - (integerPart.length() - (dend - dstart));
			if (remaining <= 0)
				result = "";
			else if (remaining >= end - start) {
				result = null;
			} else {
				int cutIndex = start + remaining;
				// A cut that would split a surrogate pair drops the high surrogate too, and if
				// that leaves nothing the insertion is rejected.
				if (Character.isHighSurrogate(source.charAt(cutIndex-1)) && --cutIndex == start)
				{
					result = "";
				}
				else {
					result = source.subSequence(start, cutIndex);
				}
			}
		}
		return result;
	}
}
