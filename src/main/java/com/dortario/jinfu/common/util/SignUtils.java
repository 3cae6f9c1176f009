/*
 * Computes an HMAC-SHA1 of data keyed by accessSecret and returns it Base64-encoded on one line
 * because of NO_WRAP. Null or empty data or secret returns an empty string without signing; both
 * strings are turned into bytes with the platform default charset.
 */
package com.dortario.jinfu.common.util;

import android.text.TextUtils;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;

import javax.crypto.Mac;
import javax.crypto.spec.SecretKeySpec;

public class SignUtils {
	public static String sign(StringBuilder data, String accessSecret) throws NoSuchAlgorithmException, InvalidKeyException{
		if(TextUtils.isEmpty(data) || TextUtils.isEmpty(accessSecret)){
			return "";
		}
		SecretKeySpec secret = new SecretKeySpec(accessSecret.getBytes(), "HmacSHA1");
		Mac mac = Mac.getInstance("HmacSHA1");
		mac.init(secret);
		byte[] digest = mac.doFinal(data.toString().getBytes());
		return Base64.encodeToString(digest, Base64.NO_WRAP);
	}
}
