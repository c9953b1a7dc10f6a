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
  public final CharSequence filter(CharSequence paramCharSequence, int paramInt1, int paramInt2, Spanned paramSpanned, int paramInt3, int paramInt4)
  {
    // An empty field with a length limit accepts any input without a length check.
    if (StringUtils.isEmpty(paramSpanned) && this.maxLength != 0)
      return null;
    if (this.maxLength == 0)
    {
      // without a length limit only letters and digits are accepted
      for (int i = paramInt1; i < paramInt2; i++)
      {
        if (!Character.isLetterOrDigit(paramCharSequence.charAt(i)))
          return "";
      }
      return null;
    }
    Object localObject = paramSpanned.toString();
    if (((String)localObject).contains("."))
    {
      int n = ((String)localObject).indexOf(".");
      localObject = ((String)localObject).substring(0, n);
    }
    // Room left is the limit minus the integer part's length once the replaced span is removed;
    // e.g. limit 5 with "123.4" and nothing replaced leaves 5 - 3 = 2.
    int j = this.maxLength - (((String)localObject).length() - (paramInt4 - paramInt3));
    if (j <= 0)
      return "";
    int k = paramInt1 + j;
    int m = paramInt2 - paramInt1;
    if (j >= m)
      return null;
    if (Character.isLetterOrDigit(paramCharSequence.charAt(k - 1)))
    {
      k--;
      if (k == paramInt1)
        return "";
    }
    return paramCharSequence.subSequence(paramInt1, k);
  }
}
