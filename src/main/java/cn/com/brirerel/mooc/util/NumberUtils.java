package cn.com.brirerel.mooc.util;

import java.util.Locale;

/** Fixed-point formatting of counts, class hours and progress values. */
public class NumberUtils {

    /** value with exactly digits decimals, rounded half up, e.g. (2.25, 1) gives "2.3". */
    public static String formatNumber(double value, int digits) {
        return String.format(Locale.US, "%." + digits + "f", value);
    }

    public static String format(double value, int digits) {
        return formatNumber(value, digits);
    }

    public static String formatDecimal(double value, int digits) {
        return formatNumber(value, digits);
    }
}
