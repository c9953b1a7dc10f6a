/*
 * Accepts exactly six characters that StringUtils.isNumeric approves and rejects null; setText
 * stores an override message that getText returns.
 */
package unnamed;

public final class SixDigitValidator implements Validator {
    @Override
    public final void setText(String overrideText) {
        this.text = overrideText;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final boolean isValid(String testString) {
        return testString != null && testString.length() == 6 && StringUtils.isNumeric(testString);
    }

    @Override
    public final String getErrorMessage() {
        return "must be six digits";
    }

    private String text;
}
