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
		CharSequence localObject2;
		if (StringUtils.isEmpty(dest))
		{
			localObject2 = null;
		}
		else
		{
			// only the part before the decimal point counts towards the limit
			String str1 = dest.toString();
			if (str1.contains("."))
			{
				int i = str1.indexOf(".");
				if (dstart > i)
					return null;
				str1 = str1.substring(0, i);
			}
			// Room left in the 7-character integer part; e.g. "12345.6" with one character
			// replaced leaves 7 - (5 - 1) = 3.
			int k = this.maxLength - (str1.length() - (dend - dstart));
			if (k <= 0)
				localObject2 = "";
			else if (k >= end - start) {
				localObject2 = null;
			} else {
				int i = start + k;
				// Cutting right after a high surrogate would split a pair, so one more char is
				// dropped; if nothing remains, the insert is refused.
				if (Character.isHighSurrogate(source.charAt(i-1)) && --i == start)
				{
					localObject2 = "";
				}
				else {
					localObject2 = source.subSequence(start, i);
				}
			}
		}
		return localObject2;
	}
}
