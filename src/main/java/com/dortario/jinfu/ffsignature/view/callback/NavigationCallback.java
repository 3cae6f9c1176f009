package com.dortario.jinfu.ffsignature.view.callback;

/**
 * onNext, onNext2 and onFinish are separate entry points. An implementer must handle all three.
 */
public interface NavigationCallback {

    void onNext();

    void onFinish();

    void onNext2();
}
