/*
 * Derives the region code of an international phone number using libphonenumber.
 */
package unnamed;

import com.google.i18n.phonenumbers.NumberParseException;
import com.google.i18n.phonenumbers.PhoneNumberUtil;

@SuppressWarnings("WeakerAccess")
public final class PhoneNumberHelper {

    static String formatNumber(String phoneNumber) {
        String result = null;

        if (phoneNumber != null) {
            PhoneNumberUtil phoneNumberUtil = PhoneNumberUtil.getInstance();

            try {
                // Parsing with no default region means only numbers that carry a leading + and
                // country code succeed.
                String formatted = phoneNumberUtil.getRegionCodeForNumber(phoneNumberUtil.parse(phoneNumber, (String)null));
                if (formatted != null) {
                    result = formatted;
                }
            } catch (NumberParseException e) {
                ;
            }
        }

        // Stays null when the input is null, fails to parse, or no region code was found.
        return result;
    }

}
