package com.dortario.jinfu.account.view.callback;

/**
 * What ResetPasswordPresenterImpl tells the reset screen.
 */
public interface PasswordSubmitCallback {
    // the password was reset: back to login
    void onNext2();

    // either field is empty
    void onSuccess();

    // either password is outside 6 to 18 characters
    void onFailure();
}
