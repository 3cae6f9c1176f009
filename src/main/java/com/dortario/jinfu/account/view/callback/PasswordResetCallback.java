package com.dortario.jinfu.account.view.callback;

/**
 * What LogingPresenterImpl tells the login screen.
 */
public interface PasswordResetCallback {
    // the code was sent: start the countdown
    void onNext2();

    // logged in: go to the main screen
    void onPrevious();

    // the password (or code) is empty
    void onSubmit();

    // the password (or code) is outside 6 to 18 characters
    void onCancel();

    // the phone number is not valid
    void onFinish();
}
