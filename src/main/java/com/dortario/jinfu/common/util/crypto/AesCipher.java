/*
 * Turns text into a reversible code and back. One transformation, key and IV feed a new Cipher for
 * each call.
 */
package com.dortario.jinfu.common.util.crypto;

import android.util.Base64;

import java.nio.charset.Charset;
import java.security.GeneralSecurityException;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

/**
 * AES/CBC with a fixed key and IV, so the same text always gives the same code. The output is
 * URL-safe Base64 without padding or line breaks, safe in links and QR codes. decrypt is the exact
 * inverse of encrypt.
 */
public class AesCipher {

    private static final String TRANSFORMATION = "AES/CBC/PKCS5Padding";
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    /**
     * AES takes keys of 16, 24 or 32 bytes and needs a 16-byte IV (one block), so other lengths
     * make init throw.
     */
    private static final byte[] KEY = "jinfu.app.link.k".getBytes(UTF_8);
    private static final byte[] IV = "jinfu.app.link.v".getBytes(UTF_8);
    /**
     * decrypt must use exactly these flags, because a URL-safe, unpadded code cannot be read as
     * standard Base64.
     */
    private static final int BASE64_FLAGS = Base64.URL_SAFE | Base64.NO_WRAP | Base64.NO_PADDING;

    public static String encrypt(String text) {
        try {
            // PKCS5 padding rounds up to whole 16-byte blocks: a 5-byte text becomes 16 bytes,
            // then 22 Base64 characters without padding.
            byte[] encrypted = cipher(Cipher.ENCRYPT_MODE).doFinal(text.getBytes(UTF_8));
            return Base64.encodeToString(encrypted, BASE64_FLAGS);
        } catch (GeneralSecurityException e) {
            // AES/CBC/PKCS5Padding is on every platform, so this does not happen.
            throw new IllegalStateException(e);
        }
    }

    /**
     * Throws for text that encrypt did not make (bad Base64 or bad padding).
     */
    public static String decrypt(String code) throws GeneralSecurityException {
        // Malformed Base64 comes out of Base64.decode as an unchecked IllegalArgumentException,
        // while a wrong length or padding comes from doFinal.
        byte[] decrypted = cipher(Cipher.DECRYPT_MODE).doFinal(Base64.decode(code, BASE64_FLAGS));
        return new String(decrypted, UTF_8);
    }

    /**
     * A new Cipher is made per call because a Cipher carries state between init and doFinal, so
     * calls on different threads never share one.
     */
    private static Cipher cipher(int mode) throws GeneralSecurityException {
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(mode, new SecretKeySpec(KEY, "AES"), new IvParameterSpec(IV));
        return cipher;
    }
}
