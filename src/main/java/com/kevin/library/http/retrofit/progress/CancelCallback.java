package com.kevin.library.http.retrofit.progress;

/**
 * 代表监听Dialog取消的接口类
 * Cancel的回调函数
 *
 * <p/>
 * 必须在继承Subscriber的时候传入给构造函数
 *
 */
public interface CancelCallback {
    /**
     * Called when the user cancels a cancelable progress dialog.
     */
    void onCancelled();
}
