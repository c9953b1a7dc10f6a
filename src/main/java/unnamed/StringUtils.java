package unnamed;

/**
 * Null-safe string checks and small text helpers.
 */
public final class StringUtils {
    private StringUtils() {
    }

    /**
     * True for null or a zero-length text.
     */
    public static boolean isEmpty(CharSequence text) {
        return text == null || text.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence text) {
        return !isEmpty(text);
    }

    /**
     * True for null, empty or whitespace-only text.
     */
    public static boolean isBlank(CharSequence text) {
        return text == null || text.toString().trim().length() == 0;
    }

    /**
     * True when the text has at least one character and every character is a digit.
     */
    public static boolean isNumeric(String text) {
        if (isEmpty(text)) {
            return false;
        }
        for (int i = 0; i < text.length(); i++) {
            if (!Character.isDigit(text.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /**
     * The text with its first character in upper case; null and empty text come back unchanged.
     */
    public static String capitalize(String text) {
        if (isEmpty(text)) {
            return text;
        }
        return Character.toUpperCase(text.charAt(0)) + text.substring(1);
    }

    /**
     * "..." followed by the last three characters, e.g. "12345678" gives "...678".
     */
    public static String abbreviate(CharSequence text) {
        String s = text.toString();
        return "..." + s.substring(Math.max(0, s.length() - 3));
    }

    /**
     * The text with every occurrence of the given characters removed.
     */
    public static String removeChars(String text, char[] chars) {
        String removed = new String(chars);
        StringBuilder builder = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            if (removed.indexOf(text.charAt(i)) < 0) {
                builder.append(text.charAt(i));
            }
        }
        return builder.toString();
    }

    /**
     * The first text that is not empty, or the last one when all are empty.
     */
    public static CharSequence firstNonEmpty(CharSequence... texts) {
        for (CharSequence text : texts) {
            if (!isEmpty(text)) {
                return text;
            }
        }
        return texts[texts.length - 1];
    }
}
