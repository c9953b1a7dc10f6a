package unnamed;

import android.util.DisplayMetrics;

import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.util.Locale;

/**
 * Converts dp sizes to pixels and formats dollar amounts for display, e.g. 1234.5 as "$1,234.50".
 */
public final class DimensionUtils {
    private DimensionUtils() {
    }

    /**
     * Whole pixels for the dp size at the screen's density, rounded to nearest.
     */
    public static int dpToPx(DisplayMetrics metrics, int dp) {
        return (int) (dp * metrics.density + 0.5f);
    }

    public static int dpToPx(ConfigStore config, int dp) {
        return dpToPx(config.getDisplayMetrics(), dp);
    }

    public static float dpToPixels(DisplayMetrics metrics, int dp) {
        return dp * metrics.density;
    }

    public static int toPixels(DisplayMetrics metrics, int dp) {
        return dpToPx(metrics, dp);
    }

    public static int toPixels(ConfigStore config, int dp) {
        return dpToPx(config, dp);
    }

    public static int scaleToPixels(ConfigStore config, int dp) {
        return dpToPx(config, dp);
    }

    public static int scaleDimension(ConfigStore config, int dp) {
        return dpToPx(config, dp);
    }

    public static int getThumbnailSize(ConfigStore config, int dp) {
        return dpToPx(config, dp);
    }

    /**
     * The amount in dollars with a "$", thousands separators and two decimals.
     */
    public static String formatAmount(float dollars) {
        return new DecimalFormat("$#,##0.00", DecimalFormatSymbols.getInstance(Locale.US)).format(dollars);
    }

    /**
     * Formats a plain decimal text such as "1234.5"; no amount (null) gives "", and text that is
     * not a number throws NumberFormatException.
     */
    public static String formatAmount(String dollars) {
        return dollars == null ? "" : formatAmount(Float.parseFloat(dollars));
    }

    public static String formatAmountText(String dollars) {
        return formatAmount(dollars);
    }

    public static String formatDollars(float dollars) {
        return formatAmount(dollars);
    }

    public static String toDollars(float dollars) {
        return formatAmount(dollars);
    }

    /**
     * The number as the dialler takes it: only digits and a leading "+" are kept.
     */
    public static String toDialNumber(String phoneNumber) {
        return phoneNumber.replaceAll("[^0-9+]", "");
    }
}
