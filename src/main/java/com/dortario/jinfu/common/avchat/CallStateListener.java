/*
 * Callbacks for a call ending by remote hang-up, lost connection or kick-out.
 */
package com.dortario.jinfu.common.avchat;

public interface CallStateListener {
	/**
	 * 远端挂断
	 */
	void onRemoteHangUp();
	
	/**
	 * IM网络中断
	 */
	void onConnectionLost();

	
	/**
	 * 被踢
	 */
	void onKickedOut();

}
