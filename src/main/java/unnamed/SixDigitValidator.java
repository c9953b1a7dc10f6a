package unnamed;

public final class SixDigitValidator implements Validator {
    @Override
    public final void setText(String str) {
        this.text = str;
    }

    @Override
    public final String getText() {
        return this.text;
    }

    @Override
    public final boolean isValid(String str) {
        return str != null && str.length() == 6 && StringUtils.isNumeric(str);
    }

    @Override
    public final String getErrorMessage() {
        return "must be six digits";
    }

    private String text;
}
