// Stand-in for the maker's openlibrary pickerlib date helper (not served): two-digit number labels.
package cn.com.brirerel.openlibrary.pickerlib.common;

import java.util.Locale;

public class DateUtils {

    /** 3 gives "03", 12 gives "12". */
    public static String fillZero(int number) {
        return String.format(Locale.US, "%02d", number);
    }
}
