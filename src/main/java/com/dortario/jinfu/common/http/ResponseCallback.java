package com.dortario.jinfu.common.http;

public interface ResponseCallback {

    void onSuccess(Object obj);

    void onError(Object obj);

}
