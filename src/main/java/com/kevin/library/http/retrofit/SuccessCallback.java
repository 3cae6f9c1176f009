/*
 * Receives each unwrapped data value that a request delivers through onNext.
 */
package com.kevin.library.http.retrofit;

/**
 *描述 异步请求成功回调接口
 */

public interface SuccessCallback<T> {
    void onSuccess(T data);
}
