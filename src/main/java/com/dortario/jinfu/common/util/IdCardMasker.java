package com.dortario.jinfu.common.util;

public class IdCardMasker {

	/**
	 * Keeps the first 6 and last 4 characters of an ID number and masks the rest with '*', e.g.
	 * 110101199003071234 gives 110101********1234. Shorter values keep only their first and last
	 * character. Null gives "".
	 */
	public static String mask(String idNo) {
		if (idNo == null) {
			return "";
		}
		int length = idNo.length();
		int head = length > 10 ? 6 : 1;
		int tail = length > 10 ? 4 : 1;
		if (length <= head + tail) {
			return idNo;
		}
		StringBuilder masked = new StringBuilder(idNo.substring(0, head));
		for (int i = head; i < length - tail; i++) {
			masked.append('*');
		}
		return masked.append(idNo.substring(length - tail)).toString();
	}
}
