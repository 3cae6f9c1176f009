/*
 * Presenter contract combining IIllegal with sending and checking a phone verification code.
 */
package com.dortario.jinfu.ffsignature.presenter;

import com.dortario.jinfu.account.presenter.IIllegal;

public interface IFFSignPhoneNumberVerifyPresenter extends IIllegal {
    void sendVerifyCode(String phone);
    void verifyCode(String phone,String code);
}
