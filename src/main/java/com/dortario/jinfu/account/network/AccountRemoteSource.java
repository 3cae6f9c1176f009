/*
 * Implements AccountApi by building an ApiRequest for each operation and handing it to the
 * matching ApiClient method, with the constructor's Context passed to every builder. Both login
 * methods funnel into performLogin, whose success callback stores the user id and app access key
 * and secret in PrefHelper before handleUserLogin runs; fetchEmployee's success also goes through
 * handleUserLogin after posting the user on EventBus2. handleUserLogin sets the UserSession user,
 * arms a voiceprint check to run once VoiceprintVerifier calls back ready, and then requests the
 * video cloud account, so a login or employee fetch chains into a second request. sendVerifyCode,
 * verifyCode and logout set no success callback here.
 */
package com.dortario.jinfu.account.network;

import android.content.Context;

import com.kevin.library.util.Logger;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.http.retrofit.ApiRequest;
import com.kevin.library.http.retrofit.SuccessCallback;
import com.dortario.jinfu.common.avchat.VideoCallManager;
import com.dortario.jinfu.common.http.ApiClient;
import com.dortario.jinfu.common.bean.CodeVerify;
import com.dortario.jinfu.common.bean.GetCode;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.bean.RemoteVideoAccount;
import com.dortario.jinfu.common.bean.UserLogout;
import com.dortario.jinfu.common.bean.response.ResetPswdResponse;
import com.dortario.jinfu.common.util.Keys;
import com.dortario.jinfu.common.util.PrefHelper;
import com.dortario.jinfu.common.util.UserSession;
import com.dortario.jinfu.common.util.VoiceprintVerifier;

import java.util.WeakHashMap;

public class AccountRemoteSource implements AccountApi {
    public AccountRemoteSource(Context context){
        this.context=context;
    }
    /**
     * Context given to every ApiRequest.Builder; set once by the constructor and never reassigned
     * here.
     */
    Context context;

    //登录成功后的统一处理
    private void handleUserLogin(PCUser user){
        // Shared tail of a login or employee fetch: the session user is set first, the voiceprint
        // check is deferred to the ready callback rather than run now, and the video account
        // request is sent last.
        UserSession.getInstance().setUser(user);
        VoiceprintVerifier.getInstance().setReadyCallback(new VoiceprintVerifier.ReadyCallback() {
            @Override
            public void onReady() {
                // Runs only when VoiceprintVerifier invokes onReady, not at login time.
                VoiceprintVerifier.getInstance().checkRegistered();
            }
        });
        loadVideoAccount();
    }
    /**
     * Shared by both login methods; only the params differ (username and password, or mobilePhone
     * and verificationCode), while the URL, POST method, loading indicator and PCUser result type
     * stay the same.
     */
    private void performLogin(WeakHashMap<String,String> params){
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setMethod("POST")
                .setUrl("/app/login")
                .setResultType(PCUser.class)
                .setParams(params)
                .setSuccessCallback(new SuccessCallback<PCUser>() {
                    @Override
                    public void onSuccess(PCUser response) {
                        Logger.debug("login bussinesshandle");
                        // Credentials are stored before handleUserLogin, so they are already in
                        // PrefHelper when the chained video account request is built.
                        PrefHelper.putInt(Keys.PrefKeys.userId, response.getUserId());
                        PrefHelper.putString(Keys.PrefKeys.accessKey, response.getAppAccessKey());
                        PrefHelper.putString(Keys.PrefKeys.accessSecret, response.getAppAccessSecret());
                        handleUserLogin(response);
                    }
                })
                .build();
        ApiClient.getInstance().login(configuration);
    }
    @Override
    public void loginWithPassword(String number, String password) {
        //处理业务数据
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("username",number);
        params.put("password", password);
        performLogin(params);

    }

    @Override
    public void loginWithCode(String number, String code) {
        WeakHashMap<String, String> params = new WeakHashMap<>();
        params.put("mobilePhone",number);
        params.put("verificationCode",code);
        performLogin(params);
    }
    @Override
    public void resetPassword(final String oldpwsd, String newpswd) {
        WeakHashMap<String,String> params = new WeakHashMap<>();
        params.put("oldPassword",oldpwsd);
        params.put("newPassword",newpswd);
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/password/reset")
                .setMethod("POST")
                .setResultType(ResetPswdResponse.class)
                .setParams(params)
                .setSuccessCallback(new SuccessCallback<ResetPswdResponse>() {
                    @Override
                    public void onSuccess(ResetPswdResponse response) {
                        //退出登录
                        //退出 UserSession,Video2
                        VideoCallManager.getInstance().logout();
                        UserSession.getInstance().logout();
                    }
                })
                .build();
        ApiClient.getInstance().resetPassword(configuration);

    }

    @Override
    public void sendVerifyCode(String phoneStr) {
        // The phone number goes into the URL path rather than the params, appended as given with
        // no encoding here.
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setMethod("GET")
                .setUrl("/app/sendcode/"+phoneStr)
                .setResultType(GetCode.class)
                .build();
        ApiClient.getInstance().getCode(configuration);
    }

    @Override
    public void verifyCode(String phoneStr, String code) {
        WeakHashMap<String,String> params = new WeakHashMap<>();
        params.put("mobile",phoneStr);
        params.put("code",code);
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/verifycode")
                .setMethod("POST")
                .setResultType(CodeVerify.class)
                .setParams(params)
                .build();
        ApiClient.getInstance().verifyCode(configuration);
    }

    @Override
    public void logout() {
        // Session and video logout happen before the /app/logout request is built, so they do not
        // wait on the server's reply.
        UserSession.getInstance().logout();
        VideoCallManager.getInstance().logout();
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(true)
                .setUrl("/app/logout")
                .setMethod("GET")
                .setResultType(UserLogout.class)
                .build();
        ApiClient.getInstance().logout(configuration);
    }

    @Override
    public void fetchEmployee(String employeeId) {
        //处理业务数据
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setUrl("/app/user/employees/"+employeeId)
                .setMethod("GET")
                .setResultType(PCUser.class)
                .setSuccessCallback(new SuccessCallback<PCUser>() {
                    @Override
                    public void onSuccess(PCUser response) {
                        // The user is posted on EventBus2 before handleUserLogin runs; a
                        // subscriber taking PCUser, such as LogingPresenterImpl.loginSuccess, can
                        // receive it.
                        EventBus2.getInstance().post(response);
                        handleUserLogin(response);
                    }
                })
                .build();
        ApiClient.getInstance().getUser(configuration);
    }

    // 获取视频云账户的接口
    public void loadVideoAccount(){
        // This runs without a loading indicator. login is called only after the account from the
        // response has been handed to VideoCallManager.
        WeakHashMap<String,String> params = new WeakHashMap<>();
        params.put("id","");
        ApiRequest configuration = new ApiRequest.Builder(context)
                .setShowLoading(false)
                .setMethod("GET")
                .setParams(params)
                .setUrl("/app/video/account")
                .setResultType(RemoteVideoAccount.class)
                .setSuccessCallback(new SuccessCallback<RemoteVideoAccount>() {
                    @Override
                    public void onSuccess(RemoteVideoAccount response) {
                        VideoCallManager.getInstance().setRemoteAccount(response);
                        VideoCallManager.getInstance().login();
                    }
                })
                .build();
        // Reached from handleUserLogin after every successful login or employee fetch; public so
        // it can also be called on its own.
        ApiClient.getInstance().getRemoteVideoAccount(configuration);
    }
}
