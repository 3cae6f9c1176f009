// Stand-in for the iFlytek MSC SDK (com.iflytek.cloud), which is not served by Maven Central.
package com.iflytek.cloud.util;

import java.util.Random;

public class VerifierUtil {
    private static final Random random = new Random();

    /**
     * A random number of the given count of digits, for the user to read aloud.
     */
    public static String generateNumberPassword(int length) {
        StringBuilder password = new StringBuilder();
        for (int i = 0; i < length; i++) {
            password.append(random.nextInt(10));
        }
        return password.toString();
    }
}
