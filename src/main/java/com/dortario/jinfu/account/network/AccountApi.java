/*
 * Declares account operations: password or code login, password reset, sending and checking a
 * verification code, logout, and fetching a user by employee id.
 */
package com.dortario.jinfu.account.network;

public interface AccountApi {
    //用户名密码登录
    void loginWithPassword(String number, String password);
    //手机号验证码登录
    void loginWithCode(String number, String code);
    // 重置密码
    void resetPassword(String oldpwsd, String newpswd);
    // 发送验证码
    void sendVerifyCode(String phoneStr);
    // 验证验证码
    void verifyCode(String phoneStr, String code);
    // 退出登录
    void logout();
    // 获取用户信息：员工id
    void fetchEmployee(String employeeId);
}
