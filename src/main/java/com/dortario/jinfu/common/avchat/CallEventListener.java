package com.dortario.jinfu.common.avchat;

/**
 * 云信登录及呼叫结果回调
 */
public interface CallEventListener {
	/**
	 * 登录成功
	 */
	void onLoginSuccess();

	/**
	 * 登录失败
	 */
	void onLoginFailed();

	/**
	 * 呼叫成功，等待对方应答
	 */
	void onCallSuccess();

	/**
	 * 呼叫失败
	 */
	void onCallFailed();

	/**
	 * 对方忙
	 */
	void onCalleeBusy();

	/**
	 * 对方拒绝
	 */
	void onCalleeReject();

	/**
	 * 对方同意
	 */
	void onCalleeAgree();
}
