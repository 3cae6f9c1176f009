/*
 * Builds a masked copy of an ID number with a StringBuilder and leaves the given string unchanged.
 */
package com.dortario.jinfu.common.util;

public class IdCardMasker {

	/**
	 * Keeps the first 6 and last 4 characters of an ID number and masks the rest with '*', e.g.
	 * 110101199003071234 gives 110101********1234.
	 */
	public static String mask(String idNo) {
		// idNo must be non-null and have at least 6 characters, or substring throws.
		int length = idNo.length();
		StringBuilder masked = new StringBuilder(idNo.substring(0, 6));
		for (int i = 6; i < length - 4; i++) {
			masked.append('*');
		}
		return masked.append(idNo.substring(length - 4)).toString();
	}
}
