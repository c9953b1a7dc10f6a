/*
 * Maps a card number's leading digits to a brand label. It returns "Invalid" for null, empty or
 * one-character input and for any prefix it does not know.
 */
package unnamed;

public final class CardTypeDetector {
    public static String detectCardType(final String s) {
        // String.matches must fit the whole string, so this three-digit check accepts only 300 to
        // 305; prefixes 36 and 38 are caught by the two-digit check further down.
        if (!StringUtils.isEmpty(s) && s.length() > 2 && s.substring(0, 3).matches("^3(0[0-5]|[68])")) {
            return "Diners";
        }
        if (!StringUtils.isEmpty(s) && s.length() > 1) {
            final String substring = s.substring(0, 2);
            if (substring.matches("^4[0-9]")) {
                return "Visa";
            }
            if (substring.matches("^5[1-5]")) {
                return "MasterCard";
            }
            if (substring.matches("^3[47]")) {
                return "Amex";
            }
            if (substring.matches("^3(0[0-5]|[68])")) {
                return "Diners";
            }
        }
        return "Invalid";
    }
}
