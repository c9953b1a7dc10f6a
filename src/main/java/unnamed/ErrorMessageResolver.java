/*
 * Turns a server error code into text for the user, preferring a string resource over the message
 * that came with the error. A null context or an empty code returns the message unchanged.
 */
package unnamed;

import au.com.brasazo.R;
import android.content.Context;

public class ErrorMessageResolver {
    // Looks up a localized message for the error code, falling back to the given message
    public static String resolveErrorMessage(final Context context, final String s, String string) {
        if (context != null && !StringUtils.isEmpty(s)) {
            // The code is upper-cased into a resource name, e.g. "ec_a_0013" looks up
            // errorcodes_EC_A_0013; getIdentifier returns 0 when no such string exists.
            final int identifier = context.getResources().getIdentifier("errorcodes_" + s.toUpperCase(), "string", context.getPackageName());
            if (identifier > 0) {
                string = context.getResources().getString(identifier);
            } else if (s.equalsIgnoreCase("ec_pgi_0301") && string.toLowerCase().endsWith("has already been registered 3 times.")) {
                string = "This bank account has already been associated with 3 other MyPost accounts. Please use another account.";
            } else if (s.equalsIgnoreCase("ec_a_0013") && string.contains("username")) {
                string = context.getString(R.string.invalid_email);
            }
            return string;
        }
        return string;
    }

    public static String resolveMessage(final Context context, final String s, final String s2) {
        return resolveErrorMessage(context, s, s2);
    }
}
