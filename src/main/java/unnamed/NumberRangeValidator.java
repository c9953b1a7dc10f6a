/*
 * Accepts strings that Double.parseDouble reads as a value within min and max inclusive. The byte
 * constructor ignores its argument and limits values to 0 through 1,000,000,000.
 */
package unnamed;

public final class NumberRangeValidator implements Validator {
    private double max;
    private double min;
    private String text;

    public NumberRangeValidator(byte b) {
        this.min = 0.0d;
        this.max = 1000000000.0d;
    }

    public NumberRangeValidator() {
        this.min = -Double.MAX_VALUE;
        this.max = Double.MAX_VALUE;
    }

    @Override
    public final String getErrorMessage() {
        return "number out of range";
    }

    @Override
    public final boolean isValid(String testString) {
        try {
            // parseDouble trims surrounding whitespace and accepts exponent forms such as "1e3".
            // "NaN" parses but fails both comparisons, so it is rejected.
            double value = Double.parseDouble(testString);
            return this.min <= value && value <= this.max;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final void setText(String overrideText) {
        this.text = overrideText;
    }

    @Override
    public final String getText() {
        return this.text;
    }
}
