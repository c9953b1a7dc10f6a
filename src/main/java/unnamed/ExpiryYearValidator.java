package unnamed;

import org.joda.time.DateTime;

/**
 * Accepts a two-digit expiry year that is not before the current year.
 */
public final class ExpiryYearValidator extends BaseValidator {

    public ExpiryYearValidator() {
        super("card has expired");
    }

    @Override
    public final boolean isValid(String value) {
        try {
            return Integer.parseInt(value.trim()) >= DateTime.now().getYear() % 100;
        } catch (NumberFormatException e) {
            return false;
        }
    }
}
