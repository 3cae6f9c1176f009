package com.dortario.jinfu.account.presenter;

/**
 * Login presenter. The check methods return a result and also notify the view when a check fails.
 */
public interface ILoginPresenter extends IIllegal {
    /**
     * 检查密码是否合法
     * @param password
     * @return
     */
    boolean checkPassword(String password);

    /**
     * 使用密码登陆
     * @param number
     * @param password
     */
    void requestLogin(String number, String password);

    /**
     * 快速登录
     * @param number
     * @param code
     */
    void requestMsgLogin(String number, String code);

    /**
     * 发送验证码
     * @param phoneStr
     */
    void requestVerfyCode(String phoneStr);
}
