/*
 * Receives the response object carried by a failed request's exception.
 */
package com.kevin.library.http.retrofit;

/**
 *描述 异步请求错误回调接口
 */

public interface ErrorCallback<T> {
    void onError(T data);
}
