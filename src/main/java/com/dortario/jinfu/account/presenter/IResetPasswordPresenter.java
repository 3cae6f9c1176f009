/*
 * Validates and submits an old and new password pair.
 */
package com.dortario.jinfu.account.presenter;

public interface IResetPasswordPresenter {
    void resetPassword(String oldpsd,String newpsd);
    boolean checkPassword(String oldpwsd,String newpswd);
}
