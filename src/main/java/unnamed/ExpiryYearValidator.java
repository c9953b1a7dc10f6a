package unnamed;

import org.joda.time.DateTime;

/**
 * Accepts a two-digit expiry year that is not before the current year.
 */
public final class ExpiryYearValidator implements Validator {
    private String text;

    @Override
    public final boolean isValid(String value) {
        try {
            return Integer.parseInt(value.trim()) >= DateTime.now().getYear() % 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public final String getErrorMessage() {
        return "card has expired";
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
