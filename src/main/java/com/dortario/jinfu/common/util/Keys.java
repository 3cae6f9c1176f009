/*
 * String constants used as names: Intent extra keys, product type values, and the
 * SharedPreferences keys read and written through PrefHelper.
 */
package com.dortario.jinfu.common.util;

public class Keys {

	/**
	 * Sender and receiver must use the same constant, e.g. AppUtils.logout puts true under
	 * keyBoolean for LoginActivity.
	 */
	public static class IntentKeys{
		public static String keyId = "key_id";
		public static String keyBoolean = "key_boolean";
		public static String keyString = "key_string";
		public static String keyInt = "key_int";
		public static String keyObject = "key_object";
		public static String keyDefaultWebTitle = "key_defaultwebtitle";
		public static String keyPicture = "key_picture";
		public static String shareUrl = "share_url";
	}

	public static class ProductKeys{
		public static String interviewType = "interviewOnly";
		public static String cardType = "creditCard";
	}
	
	/**
	 * UserSession.logout removes each of these keys except cancelVersionUpdate, so that choice
	 * survives logout.
	 */
	public static class PrefKeys{
		public static String userId = "userid";
		public static String accessKey = "accesskey";
		public static String accessSecret = "accesssecret";
		public static String permissionReport="permission_report";
		public static String permissionContract="permission_contract";
		public static String permissionFfsign="permission_ffsign";
		public static String permissionAddInterview="permission_add_interview";
		public static String permissionAddCreditCardInterview="permission_add_creditCard_interview";
		public static String cancelVersionUpdate = "cancel_version_update";
	}
	
}
