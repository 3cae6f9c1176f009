package com.dortario.jinfu.account.view.callback;

/**
 * What ResetPasswordPresenterImpl tells the reset screen.
 */
public interface PasswordSubmitCallback {
    // the password was reset: back to login
    void onResetSuccess();

    // either field is empty
    void onPasswordEmpty();

    // either password is outside 6 to 18 characters
    void onPasswordIllegal();
}
