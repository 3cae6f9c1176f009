/*
 * Turns text into a lowercase hex string of its UTF-8 bytes, reusing HashUtils.toHex; no hashing
 * is involved, so the output is twice the byte length.
 */
package com.kevin.library.util;

import java.nio.charset.Charset;

/**
 * 文本编码为字母数字串
 */
public class EncodeUtils {

    /**
     * Lower-case hex of the UTF-8 bytes, for example "12" gives "3132": the same text always gives
     * the same code, and different texts different codes.
     */
    public static String encode(String text) {
        return HashUtils.toHex(text.getBytes(Charset.forName("UTF-8")));
    }
}
