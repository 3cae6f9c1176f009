package com.dortario.jinfu.ffsignature.view.callback;

/**
 * onVerifySuccess, onMobileIllegal and onVerifyCodeSent are separate entry points. An implementer
 * must handle all three.
 */
public interface NavigationCallback {

    void onVerifySuccess();

    void onMobileIllegal();

    void onVerifyCodeSent();
}
