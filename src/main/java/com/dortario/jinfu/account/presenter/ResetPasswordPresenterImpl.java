/*
 * Validates an old and new password pair for a PasswordSubmitCallback, forwards a valid pair to
 * AccountApi.resetPassword, and reports a successful ResetPswdResponse through onResetSuccess. The
 * activity calls resetPassword only after checkPassword has returned true.
 */
package com.dortario.jinfu.account.presenter;

import android.text.TextUtils;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.account.view.callback.PasswordSubmitCallback;
import com.dortario.jinfu.common.bean.response.ResetPswdResponse;

public class ResetPasswordPresenterImpl implements IResetPasswordPresenter {
    PasswordSubmitCallback view;
    AccountApi accountManager;
    public ResetPasswordPresenterImpl(PasswordSubmitCallback passwordSubmitCallback,AccountApi accountApi) {
        this.view = passwordSubmitCallback;
        this.accountManager = accountApi;
    }

    @Override
    public void resetPassword(final String oldpwsd, String newpswd) {
        accountManager.resetPassword(oldpwsd,newpswd);
    }

    @Override
    public boolean checkPassword(String oldpwsd, String newpswd) {
        // Either field empty reports through onPasswordEmpty, which shows password_null. Either
        // field outside 6 to 18 characters reports through onPasswordIllegal. Both fields must pass
        // before this returns true.
        if (TextUtils.isEmpty(oldpwsd)||TextUtils.isEmpty(newpswd)){
            view.onPasswordEmpty();
        }else if (oldpwsd.length()<6||oldpwsd.length()>18||newpswd.length()<6||newpswd.length()>18){
            view.onPasswordIllegal();
        }else
            return true;
        return false;
    }

    @RegisterBus
    public void resetSuccess(ResetPswdResponse response){
        // A response that is not successful is dropped without telling the view.
        if (response.isSuccess()){
            view.onResetSuccess();
        }
    }
}
