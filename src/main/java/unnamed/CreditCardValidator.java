/*
 * Accepts a card number only if it passes the Luhn checksum and its length is allowed for the type
 * CardTypeDetector reports. Null, non-digit or unmapped-type input is rejected.
 */
package unnamed;

import java.util.HashMap;
import java.util.Map;

public final class CreditCardValidator extends BaseValidator {
    public CreditCardValidator() {
        super("is not valid");
    }

    @Override
    public final boolean isValid(String value) {
        boolean valid = false;
        if (value != null) {
            try {
                // Luhn checksum over the digits, right to left
                int i = value.length() - 1;
                // Toggles between 0 and 1, so every second digit from the right is doubled,
                // starting with the second-to-last.
                int doubleDigit = 0;
                int luhnSum = 0;
                while (i >= 0) {
                    // parseInt throws on any non-digit character, such as a space or dash, and the
                    // catch below turns that into false.
                    int digit = Integer.parseInt(value.substring(i, i + 1));
                    if (doubleDigit != 0) {
                        digit *= 2;
                        // Subtracting 9 from a doubled digit over 9 equals summing its two digits:
                        // 7 doubles to 14, then becomes 5.
                        if (digit > 9) {
                            digit -= 9;
                        }
                    }
                    luhnSum += digit;
                    i--;
                    doubleDigit = doubleDigit == 0 ? 1 : 0;
                }
                if (luhnSum % 10 == 0) {
                    // allowed card number lengths per card type
                    Map map = new HashMap<>();
                    map.put("MasterCard", new Integer[]{16});
                    map.put("Diners", new Integer[]{14, 16});
                    map.put("Amex", new Integer[]{15});
                    map.put("Visa", new Integer[]{13, 16});
                    new CardTypeDetector();
                    // A detected type that is not a key in the map yields null, so the number is
                    // rejected even with a valid checksum.
                    Integer[] numArr = (Integer[]) map.get(CardTypeDetector.detectCardType(value));
                    if (numArr != null) {
                        for (Integer length : numArr) {
                            if (value.length() == length.intValue()) {
                                return true;
                            }
                        }
                        return valid;
                    }
                }
            } catch (Exception e) {
                // non-digit characters make the number invalid
            }
        }
        return valid;
    }
}
