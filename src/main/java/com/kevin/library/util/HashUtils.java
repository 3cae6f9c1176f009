/*
 * Computes MD5 digests of text, encoded as UTF-8, or of a file's contents. Bytes are rendered as
 * two lowercase hex digits each, and toHex is also used by EncodeUtils.
 */
package com.kevin.library.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5摘要工具，结果为小写十六进制
 */
public class HashUtils {

    public static String hash(String text) {
        // A fresh MessageDigest on each call, since an instance keeps state between updates.
        MessageDigest digest = md5();
        return toHex(digest.digest(text.getBytes(java.nio.charset.Charset.forName("UTF-8"))));
    }

    /**
     * Null when the file cannot be read.
     */
    public static String getFileMd5(File file) {
        MessageDigest digest = md5();
        // The file is read in 8 KB chunks, so memory use does not grow with file size.
        byte[] buffer = new byte[8192];
        int length;
        try {
            InputStream in = new FileInputStream(file);
            try {
                while ((length = in.read(buffer)) != -1) {
                    // Only the bytes actually read in this pass are fed to the digest.
                    digest.update(buffer, 0, length);
                }
            } finally {
                // Closed even when reading fails; the outer catch then turns the failure into
                // null.
                in.close();
            }
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
        return toHex(digest.digest());
    }

    private static MessageDigest md5() {
        try {
            return MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide MD5, so this is not expected; it becomes an
            // unchecked exception.
            throw new IllegalStateException(e);
        }
    }

    static String toHex(byte[] bytes) {
        StringBuilder sb = new StringBuilder(bytes.length * 2);
        for (byte b : bytes) {
            // Masking with 0xff stops a negative byte from being sign-extended: byte -1 gives ff,
            // not ffffffff.
            sb.append(String.format("%02x", b & 0xff));
        }
        return sb.toString();
    }
}
