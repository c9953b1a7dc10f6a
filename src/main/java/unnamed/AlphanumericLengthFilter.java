/*
 * Android input filter: with maxLength 0 it rejects any insertion that has a non-letter or
 * non-digit character; otherwise it trims insertions so the text before the first decimal point
 * fits maxLength. Returning null keeps the proposed text, and returning a sequence replaces it.
 */
package unnamed;

import android.text.InputFilter;
import android.text.Spanned;

public final class AlphanumericLengthFilter implements InputFilter
{ 
  private final int maxLength;
  
  public AlphanumericLengthFilter()
  {
    this.maxLength = 0;
  }
  
  @Override
  public final CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend)
  {
    // An empty field with a length limit accepts any input without a length check.
    if (StringUtils.isEmpty(dest) && this.maxLength != 0)
      return null;
    if (this.maxLength == 0)
    {
      // without a length limit only letters and digits are accepted
      for (int i = start; i < end; i++)
      {
        if (!Character.isLetterOrDigit(source.charAt(i)))
          return "";
      }
      return null;
    }
    Object integerPart = dest.toString();
    if (((String)integerPart).contains("."))
    {
      int pointIndex = ((String)integerPart).indexOf(".");
      integerPart = ((String)integerPart).substring(0, pointIndex);
    }
    // Replaced characters are given back to the budget: limit 5, an integer part of 4 characters
    // and 1 replaced gives 5-(4-1)=2 free.
    int remaining = this.maxLength - (((String)integerPart).length() - (dend - dstart));
    if (remaining <= 0)
      return "";
    int cutIndex = start + remaining;
    int insertedLength = end - start;
    if (remaining >= insertedLength)
      return null;
    // A letter or digit at the cut point is dropped too, and if that leaves nothing the whole
    // insertion is rejected.
    if (Character.isLetterOrDigit(source.charAt(cutIndex - 1)))
    {
      cutIndex--;
      if (cutIndex == start)
        return "";
    }
    return source.subSequence(start, cutIndex);
  }
}
