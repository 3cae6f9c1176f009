package com.dortario.jinfu.account.view.callback;

/**
 * What LogingPresenterImpl tells the login screen.
 */
public interface PasswordResetCallback {
    // the code was sent: start the countdown
    void onCodeSent();

    // logged in: go to the main screen
    void onLoginSuccess();

    // the password (or code) is empty
    void onPasswordEmpty();

    // the password (or code) is outside 6 to 18 characters
    void onPasswordIllegal();

    // the phone number is not valid
    void onMobileIllegal();
}
