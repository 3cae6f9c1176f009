/*
 * Sits between a PasswordResetCallback view and an AccountApi: login and code requests pass
 * straight to AccountApi, local checks report failures through view callbacks and return false,
 * and the @RegisterBus methods turn GetCode and PCUser results into onCodeSent or onLoginSuccess.
 * LoginActivity registers this presenter with EventBus2 in onStart and unregisters it in onStop.
 */
package com.dortario.jinfu.account.presenter;

import android.text.TextUtils;

import com.kevin.library.util.Logger;
import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.view.callback.PasswordResetCallback;
import com.dortario.jinfu.common.bean.GetCode;
import com.dortario.jinfu.common.bean.PCUser;
import com.dortario.jinfu.common.util.AppUtils;

public class LogingPresenterImpl implements ILoginPresenter {
    PasswordResetCallback view;
    AccountApi accountManager;
    public LogingPresenterImpl(PasswordResetCallback loginActivity,AccountApi accountApi){
        this.view = loginActivity;
        this.accountManager = accountApi;
    }

    @Override
    public void requestLogin(String number, String password) {
        accountManager.loginWithPassword(number,password);
    }

    @Override
    public void requestVerfyCode(String phoneStr) {
        accountManager.sendVerifyCode(phoneStr);
    }

    //发送验证码成功回调处理
    @RegisterBus
    public void sendCodeSuccess(GetCode code){
        if (code.isSuccess()){
            view.onCodeSent();
        }
    }
    //用户登录回调处理
    @RegisterBus
    public void loginSuccess(PCUser user){
        // Only a successful PCUser reaches the view; a network error is just logged and any other
        // failure is ignored here.
        if (user.isSuccess()){
            Logger.debug("loginSuccess");
            view.onLoginSuccess();
        }else if(user.isNetError()){
            Logger.debug("net error");
        }
    }
    @Override
    public boolean checkPassword(String password) {
        if (TextUtils.isEmpty(password)){
            view.onPasswordEmpty();
        }else if (password.length()<6||password.length()>18){
            view.onPasswordIllegal();
        }else
            return true;
        return false;
    }

    @Override
    public void requestMsgLogin(String number, String code) {
        accountManager.loginWithCode(number,code);
    }

    @Override
    public boolean checkMobile(String number){
        if (!AppUtils.isPhoneNumber(number)){
            view.onMobileIllegal();
            return false;
        }
        return true;
    }
}
