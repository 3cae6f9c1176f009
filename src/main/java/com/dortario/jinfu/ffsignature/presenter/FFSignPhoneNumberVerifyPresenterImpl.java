package com.dortario.jinfu.ffsignature.presenter;

import com.kevin.library.databus.RegisterBus;
import com.dortario.jinfu.account.network.AccountApi;
import com.dortario.jinfu.common.bean.CodeVerify;
import com.dortario.jinfu.common.bean.GetCode;
import com.dortario.jinfu.common.util.AppUtils;
import com.dortario.jinfu.ffsignature.view.callback.NavigationCallback;

public class FFSignPhoneNumberVerifyPresenterImpl implements IFFSignPhoneNumberVerifyPresenter {

    NavigationCallback view;
    AccountApi accountManager;

    public FFSignPhoneNumberVerifyPresenterImpl(NavigationCallback view, AccountApi accountManager) {
        this.view = view;
        this.accountManager = accountManager;
    }

    @Override
    public void sendVerifyCode(String mobile) {

        accountManager.sendVerifyCode(mobile);
    }

    @Override
    public void verifyCode(String mobile, String code) {
        accountManager.verifyCode(mobile, code);
    }

    /**
     * A successful code send moves on through onVerifyCodeSent. On failure the view gets no callback.
     */
    @RegisterBus
    public void sendCodeSuccess(GetCode getCode) {
        if (getCode.isSuccess()) {
            view.onVerifyCodeSent();
        }
    }

    /**
     * Only a successful verification calls onVerifySuccess.
     */
    @RegisterBus
    public void vetifySuccess(CodeVerify codeVerify) {
        if (codeVerify.isSuccess()) {
            view.onVerifySuccess();
        }
    }

    /**
     * An invalid number calls the view's onMobileIllegal before returning false. Callers can use the
     * result to skip sending a code.
     */
    @Override
    public boolean checkMobile(String mob) {
        if (!AppUtils.isPhoneNumber(mob)) {
            view.onMobileIllegal();
            return false;
        } else {
            return true;
        }
    }
}
