package com.dortario.jinfu.account.presenter;

/**
 * Phone number check. In LogingPresenterImpl a failure also shows a message.
 */
public interface IIllegal {
    /**
     * 检查手机号是否合法
     * @param number
     * @return
     */
    boolean checkMobile(String number);
}
