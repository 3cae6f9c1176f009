/*
 * Wraps one speech SDK IdentityVerifier for voiceprint work: checking whether the current user has
 * a registered voiceprint, and deleting it. The verifier starts initializing when the shared
 * instance is first built, and ready turns true in the init callback; checkRegistered and
 * deleteRegistration do nothing until then, so callers wait through setReadyCallback. Results
 * update the in-memory user from UserSession and post a TYPE_SOUNDDETECT event on EventBus.
 * release destroys the verifier and clears the shared instance, so the next getInstance builds a
 * fresh one.
 */
package com.dortario.jinfu.common.util;

import android.content.Context;
import android.os.Bundle;

import com.iflytek.cloud.IdentityListener;
import com.iflytek.cloud.IdentityResult;
import com.iflytek.cloud.IdentityVerifier;
import com.iflytek.cloud.InitListener;
import com.iflytek.cloud.SpeechError;
import com.kevin.library.util.EncodeUtils;
import com.kevin.library.util.Logger;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.bean.EventBusBean;
import com.dortario.jinfu.common.bean.PCUser;

import org.greenrobot.eventbus.EventBus;

public class VoiceprintVerifier {

	public interface ReadyCallback{
		public void onReady();
	}

	public static VoiceprintVerifier instance = null;
	
	IdentityVerifier verifier;
	Context context;
	boolean ready = false;
	/**
	 * Holds at most one pending callback, run once and then cleared.
	 */
	ReadyCallback readyCallback = null;
	
	private VoiceprintVerifier(){
		this.context = PCApplication.getAppContext();
		if(verifier != null){
			release();
		}
		verifier = IdentityVerifier.createVerifier(context, new InitListener() {
			
			@Override
			public void onInit(int code) {
				// Set whatever code the SDK reports; the pending callback, if any, then runs once.
				ready = true;
				if(readyCallback != null){
					readyCallback.onReady();
					readyCallback = null;
				}
			}
		});
	}
	
	public static VoiceprintVerifier getInstance(){
		if(instance == null){
			instance = new VoiceprintVerifier();
		}
		return instance;
	}
	
	public void setReadyCallback(ReadyCallback callback){
		this.readyCallback = callback;
		// If init has already finished, the callback runs at once instead of waiting for onInit.
		if(ready){
			callback.onReady();
			readyCallback = null;
		}
	}
	
	public IdentityVerifier getVerifier(){
		return verifier;
	}
	
	public boolean isReady(){
		return ready;
	}
	
	public void checkRegistered(){
		if(ready){
			// 设置业务类型为声纹识别
			verifier.setParameter("scenes", "ivp");
			//设置用户标识
			verifier.setParameter("auth_id", getAuthId());
			StringBuffer buffer = new StringBuffer();
			buffer.append("pwdt=3,");
			
			// Each result sets soundRegistered to isLast on the current user; only the last result
			// posts the event, and nothing happens when no user is held. Errors and progress
			// events are ignored.
			verifier.execute("ivp", "query", buffer.toString(), new IdentityListener() {
				
				@Override
				public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
					
				}
				
				@Override
				public void onResult(IdentityResult result, boolean isLast) {
					PCUser user = UserSession.getInstance().getUser();
					if(user != null){
						Logger.log("sound register :" + isLast);
						user.setSoundRegistered(isLast);
						if (isLast) {
							Logger.log("sound register eventbus post");
							EventBusBean bean = new EventBusBean();
							bean.eventBusType = EventBusBean.TYPE_SOUNDDETECT;
							EventBus.getDefault().post(bean);
						}
					}
				}
				
				@Override
				public void onError(SpeechError error) {
					
				}
			});
		}
	}
	
	public void deleteRegistration(){
		if(ready){
			// 设置业务类型为声纹识别
			verifier.setParameter("scenes", "ivp");
			
			//设置用户标识
			verifier.setParameter("auth_id", getAuthId());
			
			StringBuffer buffer = new StringBuffer();
			buffer.append("pwdt=3,");
			// On the last result the user, if any, is marked unregistered, and the event is posted
			// even when no user is held; errors are ignored.
			verifier.execute("ivp", "delete", buffer.toString(), new IdentityListener() {
				
				@Override
				public void onEvent(int eventType, int arg1, int arg2, Bundle bundle) {
					
				}
				
				@Override
				public void onResult(IdentityResult result, boolean isLast) {
					if(isLast){
						PCUser user = UserSession.getInstance().getUser();
						if(user != null){
							user.setSoundRegistered(false);
						}
						Logger.log("delete onSuccess");
						EventBusBean bean = new EventBusBean();
						bean.eventBusType = EventBusBean.TYPE_SOUNDDETECT;
						EventBus.getDefault().post(bean);
					}
				}
				
				@Override
				public void onError(SpeechError error) {
					
				}
			});
		}
	}
	
	/**
	 * Leaves ready and the shared instance unchanged, unlike release.
	 */
	public void cancel(){
		if(verifier!=null){
			verifier.cancel();
		}
	}
	
	public void release(){
		// Clearing instance makes a later getInstance build and initialize a new verifier, while
		// code still holding this object finds it not ready.
		ready = false;
		instance = null;
		if(verifier != null){
			verifier.destroy();
			verifier = null;
		}
	}
	
	public static String getAuthId(){
		// The prefix follows the build environment, checked in order: production PC, training PT,
		// staging PS, otherwise PU; the encoded user id follows it, and a missing id encodes -1.
		int userId = PrefHelper.getInt(Keys.PrefKeys.userId, -1);
		String authId;
		if(PCApplication.isProduction()){
			authId = "PC" + EncodeUtils.encode(String.valueOf(userId));
		}else if(PCApplication.isTraining()){
			authId = "PT" + EncodeUtils.encode(String.valueOf(userId));
		}else if(PCApplication.isStaging()){
			authId = "PS" + EncodeUtils.encode(String.valueOf(userId));
		}else{
			authId = "PU" + EncodeUtils.encode(String.valueOf(userId));
		}
		Logger.log("authid:" + authId);
 		return authId;
	}
	
	public String getErrorMessage(int errorCode, Context context){
		// Codes outside 11601 to 11607 fall to unknown_error.
		switch (errorCode){
			case 11601:// 声音过载错误
				return context.getResources().getString(R.string.overflow);

			case 11602:// 音频不足错误
				return context.getResources().getString(R.string.ivp_truncated);

			case 11603:// 录音太噪错误
				return context.getResources().getString(R.string.to_much_noise);

			case 11604:// 音量过低错误
				return context.getResources().getString(R.string.too_low);

			case 11605:// 无有效音频错误
				return context.getResources().getString(R.string.zero_audio);

			case 11606:// 无有效的对齐音频
				return context.getResources().getString(R.string.too_short);

			case 11607:// 文本错误，未匹配上
				return context.getResources().getString(R.string.not_match);

			default:
				return context.getResources().getString(R.string.unknown_error);

		}
	}

}
