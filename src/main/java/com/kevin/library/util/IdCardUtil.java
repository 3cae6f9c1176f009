/*
 * Validates an 18-character resident ID number in three checks: format, a real birth date, and the
 * weighted check character.
 */
package com.kevin.library.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * 居民身份证号码校验
 */
public class IdCardUtil {
    /**
     * Weight for each of the first 17 digits, by position.
     */
    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    /**
     * Check character indexed by the weighted sum mod 11.
     */
    private static final String CHECK_CODES = "10X98765432";

    /**
     * 18 characters: 17 digits holding a real birth date (yyyyMMdd from index 6), then the
     * ISO 7064 MOD 11-2 check character (0-9 or X, either case).
     */
    public static boolean isValid(String idNumber) {
        if (idNumber == null || !idNumber.matches("\\d{17}[\\dXx]")) {
            return false;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.US);
        // Strict parsing rejects dates such as 19900230 instead of rolling them over into March.
        format.setLenient(false);
        try {
            format.parse(idNumber.substring(6, 14));
        } catch (ParseException e) {
            return false;
        }
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idNumber.charAt(i) - '0') * WEIGHTS[i];
        }
        // Example: a weighted sum of 200 gives 200 mod 11 = 2, so the last character must be X or
        // x.
        return CHECK_CODES.charAt(sum % 11) == Character.toUpperCase(idNumber.charAt(17));
    }
}
