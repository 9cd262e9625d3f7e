/*
 * Regex checks for password, phone number and ID number format.
 */
package cn.com.brirerel.mooc.util;

import android.text.TextUtils;

import java.util.regex.Pattern;

/**
 * 密码、手机号码、身份证号等检验的工具类
 */

public class ValidateUtils {

    /**
     * Accepts only 6 to 16 ASCII letters or digits; a null password throws.
     */
    public static boolean isValidPassword(String password) {
        String regex = "^[a-zA-Z0-9]{6,16}$";
        return Pattern.matches(regex, password);
    }

    public static boolean isValidPhone(String phone) {
        // The first alternative already covers any 11-digit number starting 13 to 18: 13812345678
        // passes and 19912345678 fails.
        String regex = "^((1[3-8][0-9])|(15[^4,\\D])|(18[0,5-9]))\\d{8}$";
        return Pattern.matches(regex, phone);
    }


    public static boolean isValidIdCard(String idCard) {
        if (TextUtils.isEmpty(idCard)) {
            return false;
        }
        // Checks shape only: 18 chars, a nonzero first digit, 16 digits, then one letter or digit.
        // No checksum is tested.
        String regex = "[1-9]\\d{16}[a-zA-Z0-9]{1}";
        return Pattern.matches(regex, idCard);
    }


}
