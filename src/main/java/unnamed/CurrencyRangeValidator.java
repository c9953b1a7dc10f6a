/*
 * Checks that text, after at most one leading prefix is removed, parses as a US-format number
 * within min and max inclusive. The default constructor allows the full double range. The other
 * constructor requires at least 0.01, up to the given max.
 */
package unnamed;

import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;

public final class CurrencyRangeValidator implements Validator {
    public String text;
    private String[] prefixes;
    double max;
    double min;

    public CurrencyRangeValidator() {
        this.min = -Double.MAX_VALUE;
        this.max = Double.MAX_VALUE;
        this.prefixes = new String[0];
    }

    public CurrencyRangeValidator(double max, String[] prefixes) {
        this.min = 0.01d;
        this.max = max;
        this.prefixes = prefixes;
    }

    @Override
    public final String getErrorMessage() {
        return "number out of range";
    }

    @Override
    public final boolean isValid(String raw_text) {
        int i = 0;
        String[] strArr = this.prefixes;
        int length = strArr.length;
        String text = raw_text;
        // Only the first matching prefix in array order is stripped, so "$$5" with prefix "$"
        // leaves "$5", which fails to parse.
        while (i < length) {
            String prefix = strArr[i];
            if (text.startsWith(prefix)) {
                text = text.substring(prefix.length());
                break;
            } else {
                i++;
            }
        }
        try {
            // NumberFormat.parse reads a leading numeric part and ignores what follows, and it
            // accepts US grouping commas, so "1,234.50" gives 1234.5.
            double doubleValue = NumberFormat.getNumberInstance(Locale.US).parse(text).doubleValue();
            return this.min <= doubleValue && doubleValue <= this.max;
        } catch (NumberFormatException e) {
            return false;
        } catch (ParseException e2) {
            return false;
        }
    }

    @Override
    public final void setText(String text) {
        this.text = text;
    }

    @Override
    public final String getText() {
        return this.text;
    }
}
