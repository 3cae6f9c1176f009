/*
 * Drives an outgoing video call through the NetEase NIM SDK from one shared instance. The caller
 * stores the remote account, sign data and a call event listener, then logs in. A successful login
 * registers the callee-answer, remote-hangup and online-status observers, and dialVideo then
 * places the call with a Base64 JSON payload describing the staff user and the customer. SDK
 * results go to the single CallEventListener, while hang-up, kick-out and connection-loss events
 * reach each CallStateListener once, after which it is dropped. hangUp and logout release the SDK
 * resources and observers, and chatData links a successful call to its later hang-up.
 */
package com.dortario.jinfu.common.avchat;

import android.os.Build;
import android.util.Base64;

import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.log.LogHelper;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.auth.AuthService;
import com.netease.nimlib.sdk.auth.AuthServiceObserver;
import com.netease.nimlib.sdk.auth.LoginInfo;
import com.netease.nimlib.sdk.avchat.AVChatCallback;
import com.netease.nimlib.sdk.avchat.AVChatManager;
import com.netease.nimlib.sdk.avchat.constant.AVChatEventType;
import com.netease.nimlib.sdk.avchat.constant.AVChatType;
import com.netease.nimlib.sdk.avchat.model.AVChatCalleeAckEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatCameraCapturer;
import com.netease.nimlib.sdk.avchat.model.AVChatCommonEvent;
import com.netease.nimlib.sdk.avchat.model.AVChatData;
import com.netease.nimlib.sdk.avchat.model.AVChatNotifyOption;
import com.netease.nimlib.sdk.avchat.model.AVChatParameters;
import com.netease.nimlib.sdk.avchat.model.AVChatVideoCapturerFactory;
import com.dortario.jinfu.R;
import com.dortario.jinfu.app.PCApplication;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.bean.SignHelperData;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.ffsignature.sdk.AVChatStateCallback;

import java.util.Date;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 视频通话管理
 * 
 */
public class VideoCallManager {
    /**
     * Filled lazily by getInstance; because the field is public, assigning it changes the object
     * that later getInstance calls return.
     */
    public static VideoCallManager instance = null;
    /**
     * Supplies accId and token for login and seatAccId as the party dialled by startVideoCall, so
     * it must be set before either.
     */
    RemoteVideoAccount remoteAccount;
    /**
     * Set only when call2 succeeds and cleared by hangUp; its chat id is what hangUp2 ends, so
     * null means there is no call to end remotely.
     */
    AVChatData chatData;
    
    // 视频通话
    Observer<AVChatCalleeAckEvent> calleeAckObserver;
    /**
     * Receivers of hang-up, kick-out and connection-loss events; being a copy-on-write set, adding
     * an equal listener twice keeps one entry.
     */
    private Set<CallStateListener> listeners;
    AVChatCameraCapturer cameraCapturer;
    Observer<AVChatCommonEvent> hangUpObserver;
    Observer<StatusCode> onlineStatusObserver;
    /**
     * Replaced on each registerStateObserver call; unregisterObservers removes whichever callback
     * is current.
     */
    AVChatStateCallback stateCallback;
    
    UserJoinedListener userJoinedListener;
    /**
     * Receives login and call outcomes; it is cleared after the callee agrees, so later results
     * reach no one until it is set again.
     */
    CallEventListener callListener = null;
    
    /**
     * Customer details read by buildExtraData; it must be non-null before a call is placed while a
     * user is logged in.
     */
    SignHelperData signData;
    
    public interface UserJoinedListener {
    	void onUserJoined(String account);
    }
   
    /**
     * 构造函数
     */
    public VideoCallManager() {
    	// Camera2-based capture on API 21 and above, the older camera API below; the same capturer
    	// serves every call and switchCamera.
    	if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP){
    		cameraCapturer = AVChatVideoCapturerFactory.createCamera2Capturer();
    	}else{
    		cameraCapturer = AVChatVideoCapturerFactory.createCameraCapturer();
    	}
    	
    	listeners = new CopyOnWriteArraySet<CallStateListener>();
    }
    
    public synchronized void addListener(CallStateListener l) {
    	listeners.add(l);
    }
    
    public SignHelperData getSignData() {
		return signData;
	}
    
    public void setSignData(SignHelperData signData) {
		this.signData = signData;
	}
    
    /**
     * Accepts any object; only an equal entry in the set is removed.
     */
    public synchronized void removeListener(Object l) {
    	listeners.remove(l);
    }
    
    /**
     * 获取单例对象
     * 
     * @return
     */
    public static VideoCallManager getInstance() {
        // Created on first use; every later call returns that same object, so the listeners and
        // observers set on it are shared by all callers.
        if (instance == null) {
            instance = new VideoCallManager();
        }
        return instance;
    }
    
    public void setRemoteAccount(RemoteVideoAccount remoteAccount) {
    	this.remoteAccount = remoteAccount;
	}
    
    public void setCallListener(CallEventListener callListener) {
		this.callListener = callListener;
	}
    
    /**
     * 切换摄像头
     */
    public void switchCamera() {
    	if (cameraCapturer != null) {
			cameraCapturer.switchCamera();
		}
    }
    
    /**
     * Same as startVideoCall.
     */
    public void dialVideo() { 
    	startVideoCall();
    }
    
    /**
     * Does nothing when no remote account has been set; the outcome arrives later through
     * callListener.
     */
    public void login() {
    	if (remoteAccount != null) {
    		loginNim(remoteAccount.accId, remoteAccount.token);
    	}
	}
    
    /**
     * 
     * 参考云信登录流程
     * 
     */
    private void loginNim(String account, String token) {  
        LoginInfo info = new LoginInfo(account, token); 
        RequestCallback<LoginInfo> callback = new RequestCallback<LoginInfo>() {  
            @Override  
            public void onSuccess(LoginInfo param) {  
                Logger.log("login onSuccess");  
                if (callListener != null) {
					callListener.onLoginSuccess();
				} 
                
                // 上报登录成功打点
                LogHelper.logThirdPart("NET_EASY_VIDEO", "SUCCESS", "200", "登录成功");
                
                // Removing first keeps each reused observer registered once even if login runs
                // again; this also drops the state callback from registerStateObserver, which
                // login does not put back.
                unregisterObservers();
                registerCalleeAckObserver();
                registerHangUpObserver();
                unregisterOnlineStatusObserver();
                registerOnlineStatusObserver();
            }  
  
            @Override  
            public void onFailed(int code) {
            	// Failure codes and exceptions both end in onLoginFailed; only the logged text
            	// differs.
            	Logger.log("login failed,code:" + code); 
            	
            	// 上报登陆失败打点
            	LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "登录失败 code:" + code);
            	if (callListener != null) {
					callListener.onLoginFailed();
				} 
            }  

			@Override
			public void onException(Throwable exception) {
				 Logger.log("login exception");
				 
				 LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "登录失败 error");
				 if (callListener != null) {
						callListener.onLoginFailed();
					} 
			}  
        };  
         
        // Asynchronous: the callbacks above run later with the result.
        NIMClient.getService(AuthService.class).login(info).setCallback(callback);  
    }  
    
  
    /**
     * 取消在线状态监听
     */
	public void unregisterOnlineStatusObserver() {
		NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(
				onlineStatusObserver, false);
	}
    
    /**
     * 注册接受电话状态回调
     */
	private void registerCalleeAckObserver() {
		// Built once and reused, so registering again after unregisterObservers adds the same
		// instance back.
		if (calleeAckObserver == null) {
			calleeAckObserver = new Observer<AVChatCalleeAckEvent>() {
				@Override
				public void onEvent(AVChatCalleeAckEvent ackInfo) {
					Logger.log("call response");
					// 对方正在忙
					if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_BUSY) {
						Logger.log("user busy");
						
						// 上报被叫忙打点
						LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "用户繁忙");
						if (callListener != null) {
							callListener.onCalleeBusy();
						} 
					} else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_REJECT) {
						// 被叫方拒绝接听
						Logger.log("user reject");
						
						// 上报被叫拒绝打点
						LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "用户拒绝接听");
						unregisterObservers();
						if (callListener != null) {
							callListener.onCalleeReject();
						} 
					} else if (ackInfo.getEvent() == AVChatEventType.CALLEE_ACK_AGREE) {
						// 被叫方同意接听
						Logger.log("user agree");
						
						// 上报被叫同意打点
						LogHelper.logThirdPart("NET_EASY_VIDEO", "SUCCESS", "200", "用户同意");
						if (callListener != null) {
							callListener.onCalleeAgree();
							// The listener is dropped after the agree, so later events of this
							// call reach no CallEventListener until setCallListener is called
							// again.
							callListener = null;
						} 
					}
				}
			};
		}
		// Registration happens on every call, whether or not the observer already existed.
		Logger.log("call Ack Observer register");
		// 监听
		AVChatManager.getInstance().observeCalleeAckNotification(
				calleeAckObserver, true);
	}
	
	public void setUserJoinedListener(UserJoinedListener userJoinedListener) {
		this.userJoinedListener = userJoinedListener;
		// Each call registers a new callback in place of the previous one.
		registerStateObserver();
	}
	
	public void registerStateObserver() {
		// the previous callback goes first, so unregisterObservers can remove the one registered
		if (stateCallback != null)
			AVChatManager.getInstance().observeAVChatState(stateCallback, false);
		// 被叫方接受到对方的视频通话响应
		stateCallback = new AVChatStateCallback() {
			@Override
			public void onUserJoined(String account) {
				if(userJoinedListener != null) {
					userJoinedListener.onUserJoined(account);
				}
			}
		};
		AVChatManager.getInstance().observeAVChatState(
				stateCallback, true);
	}

	/**
	 * 反注册通话相关的监听
	 */
	public void unregisterObservers() {
		// 取消接听回调
		AVChatManager.getInstance().observeAVChatState(
				stateCallback, false);
		// 取消拨号回调监听
		AVChatManager.getInstance().observeCalleeAckNotification(
				calleeAckObserver, false);
		// 取消挂断回调
		AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, false);
	}

    /**
     * 发起视频通话请求
     */
	public void startVideoCall() {
		// Dials the seat account of remoteAccount; setRemoteAccount must come first.
		callUser(remoteAccount.seatAccId, AVChatType.VIDEO);
	}
	
	public String buildExtraData() {
		// Milliseconds since the epoch, sent as a string in the timestamp field.
		Date now = new Date();
		long time = now.getTime();
		JSONObject dataJsonObject = new JSONObject();
		try {
			PCUser user = UserSession.getInstance().getUser();
			// With no logged-in user nothing is added, and the payload is the encoding of an empty
			// JSON object.
			if(user != null) {
				dataJsonObject.put("staffName", user.getDisplayName());
				dataJsonObject.put("staffIdNumber", user.getIdNumber());
				// signData must be set by this point whenever a user is present.
				dataJsonObject.put("name", signData.getCustomerName());
				dataJsonObject.put("idNumber", signData.getCustomerId());
				dataJsonObject.put("type", signData.getCardType());
				dataJsonObject.put("id", signData.getId());
				dataJsonObject.put("tenantId", user.getTenantId());
				dataJsonObject.put("timestamp", String.valueOf(time));
				dataJsonObject.put("appversion", AppUtils.getVersionName(PCApplication.getAppContext()));
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// The JSON text becomes bytes in the platform default charset (UTF-8 on Android) and is
		// Base64-encoded without line breaks, so it fits in the single extendMessage field.
		String dataString = dataJsonObject.toString();
		byte[] dataBytes = dataString.getBytes();
		Logger.log("extra data:" + dataString);
		String encodedString = Base64.encodeToString(dataBytes, Base64.NO_WRAP);
		Logger.log("extra data 64:" + encodedString);
		return encodedString;
	}
	
	
	/**
	 * 拨号
	 * 
	 * @param account
	 *            对方的account
	 * @param callType
	 *            音视频类型：视频、音频
	 */
	public void callUser(String account, AVChatType callType) {
		// The payload is built before any SDK setup, so it reflects the user and sign data at dial
		// time.
		String extraDatas = buildExtraData();
		AVChatNotifyOption notifyOption = new AVChatNotifyOption();
		notifyOption.extendMessage = extraDatas;
		notifyOption.webRTCCompat = true;
		notifyOption.forceKeepCalling = false;
		// RTC is enabled before the parameters and call2 below; hangUp disables it again.
		AVChatManager.getInstance().enableRtc();
		// 设置优先使用后置摄像头采集 
		AVChatManager.getInstance().setParameter(
				AVChatParameters.KEY_VIDEO_DEFAULT_FRONT_CAMERA, false);
		// 设置服务器录制：语音、视频
		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SERVER_AUDIO_RECORD, true);
		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_SERVER_VIDEO_RECORD, true);
		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_ROTATE_IN_RENDING, true);
		// 设置视频通话优先模式
		AVChatManager.getInstance().setVideoQualityStrategy(true);
		// 设置视频质量等级
		AVChatManager.getInstance().setParameter(AVChatParameters.KEY_VIDEO_QUALITY, 4);

		// Audio calls skip video setup; for video the capturer built in the constructor is
		// attached, which is why switchCamera acts on the live call.
		if (callType == AVChatType.VIDEO) {
			// 视频通话
			AVChatManager.getInstance().enableVideo();
			AVChatManager.getInstance().setupVideoCapturer(cameraCapturer);
		}
		// 呼叫
		AVChatManager.getInstance().call2(account, callType, notifyOption, 
			new AVChatCallback<AVChatData>() {
				@Override
				public void onSuccess(AVChatData data) {
					// Kept so hangUp can end this call by its chat id.
					chatData = data;
					Logger.log("call2 onSuccess");
					// 上报呼叫成功打点
					LogHelper.logThirdPart("NET_EASY_VIDEO", "SUCCESS", "200", "呼叫成功");
					
					if (callListener != null) {
						callListener.onCallSuccess();
					} 
				}

				@Override
				public void onFailed(int code) {
					Logger.log("call2 failed ,code:" + code);
					
					// 上传呼叫失败打点
					LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "呼叫失败 code:" + code);
					// A failed call removes the observers that login registered, so a new login is
					// needed to watch the next call's events.
					unregisterObservers();
					if (callListener != null) {
						callListener.onCallFailed();
					} 
				}

				@Override
				public void onException(Throwable exception) {
					Logger.log("call2 exception");
					
					LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "呼叫失败 error");
					unregisterObservers();
					if (callListener != null) {
						callListener.onCallFailed();
					} 
				}
		});
	}
	
	public void notifyRemoteHangUp() {
		synchronized (this) {
			// Each listener hears the event once and is then removed; the copy-on-write iterator
			// walks a snapshot, so removal inside the loop skips no entry, and listeners must be
			// added again for the next call.
			for (CallStateListener l : listeners) {
				l.onRemoteHangUp();
				listeners.remove(l);
			}
		}
	}
	
	/**
	 * Same one-shot pattern as notifyRemoteHangUp, for kick-outs.
	 */
	public void notifyKickedOut() {
		synchronized (this) {
			for (CallStateListener l : listeners) {
				l.onKickedOut();
				listeners.remove(l);
			}
		}
	}
	
	/**
	 * Same one-shot pattern, reporting onConnectionLost; it is also used for the FORBIDDEN status.
	 */
	public void notifyNetBroken() {
		synchronized (this) {
			for (CallStateListener l : listeners) {
				l.onConnectionLost();
				listeners.remove(l);
			}
		}
	}
	
    /**
     * 挂断电话
     *
     */
	public void hangUp() {
		// 关闭视频模块
		AVChatManager.getInstance().disableVideo();
		// 停止预览
		AVChatManager.getInstance().stopVideoPreview();
		// 反注册电话状态回调等
		unregisterObservers();
		// 挂断
		if (chatData != null) {
			// Only reached when call2 succeeded; the local teardown above and below runs either
			// way, and the hangUp2 results are only logged.
			AVChatManager.getInstance().hangUp2(chatData.getChatId(),
				new AVChatCallback<Void>() {
					@Override
					public void onSuccess(Void value) {
						Logger.log("hangup onSuccess");
						
						// 上报挂断成功打点
						LogHelper.logThirdPart("NET_EASY_VIDEO", "SUCCESS", "200", "挂断成功"); 
					}

					@Override
					public void onFailed(int code) {
						Logger.log("hangup failed ,code:" + code); 
						// 上報卦斷失敗打點
						LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "挂断失败 code:" + code);
					}

					@Override
					public void onException(Throwable exception) {
						Logger.log("hangup exception");
						
						// 上報卦斷異常打點
						LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "挂断失败 exception");
					}
            });
		}
		
		// Cleared at once so a second hangUp does not send hangUp2 again.
		chatData = null;
		// Pairs with enableRtc in callUser.
		AVChatManager.getInstance().disableRtc();
	}
	
	 public void registerHangUpObserver() {
	        // Created once and reused across registrations.
	        if (hangUpObserver == null) {
	        	hangUpObserver = new Observer<AVChatCommonEvent>() {
	                @Override
	                public void onEvent(AVChatCommonEvent avChatHangUpInfo) {
	                	Logger.log("remote hangup");
	                	
	                    // 上报对方挂断打点
	                	LogHelper.logThirdPart("NET_EASY_VIDEO", "SUCCESS", "200", "对方挂断");
	                    // Listeners are told first, then the observers are removed; this handler
	                    // does not call hangUp, so video and RTC stay enabled until hangUp runs.
	                    notifyRemoteHangUp();
	                    unregisterObservers(); 
	                }
	            };
	        }
	        AVChatManager.getInstance().observeHangUpNotification(hangUpObserver, true);
	    }
	
	 
	 public void registerOnlineStatusObserver() {
	        if (onlineStatusObserver == null) {
	        	onlineStatusObserver = new Observer<StatusCode>() {
	                @Override
	                public void onEvent(StatusCode code) {
	                    Logger.log("code:" + code);
	                    // Only NET_BROKEN, the two kick-out codes and FORBIDDEN are handled, other
	                    // codes are only logged; each handled case unregisters this observer, so
	                    // later status changes go unseen until login registers it again.
	                    switch (code) {
	                    case NET_BROKEN:
	                    	Logger.log("net error");
	                    	
	                    	// 上报网络错误打点
	                    	LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "网络断开连接");
	                    	notifyNetBroken();
	                    	unregisterOnlineStatusObserver();
	                        break;
	                    case KICKOUT:
	                    case KICK_BY_OTHER_CLIENT:
	                    	Logger.log("been kickout"); 
	                    	
	                    	// 上报被踢打点
	                    	LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "被踢出");
	                    	notifyKickedOut();
	                    	unregisterOnlineStatusObserver();
	                    	// Unlike the other cases, a kick-out also shows a toast and logs the
	                    	// whole app out.
	                    	ToastUtils.show(PCApplication.getAppContext(), R.string.login_on_other_client);
	                    	AppUtils.logout();
	                        break;
	                    case FORBIDDEN:
	                    	Logger.log("been forbidden");
	                    	
	                    	// 上报被禁止打点
	                    	LogHelper.logThirdPart("NET_EASY_VIDEO", "FAILED", "-1", "被禁止");
	                        // FORBIDDEN reaches listeners as a lost connection, the same as
	                        // NET_BROKEN.
	                        notifyNetBroken();
	                        unregisterOnlineStatusObserver();
	                        break;
	                    }
	                }
	            };
	        }
	        NIMClient.getService(AuthServiceObserver.class).observeOnlineStatus(onlineStatusObserver, true);
	    }
	 
    /**
     * 登出
     */
    public void logout(){
    	// Logs out of NIM, then removes the call observers and the online-status observer; the
    	// listeners, account and sign data fields are left as they are.
    	NIMClient.getService(AuthService.class).logout();  
    	unregisterObservers();
    	unregisterOnlineStatusObserver();
    }
	

}
