/*
 * Serves as the onErrorResumeNext function in RetrofitApi.subscribe, turning a request failure
 * into an Observable that fails with a classified exception. Parse failures become
 * DataErrorException and connection failures NetErrorException, each carrying an empty instance of
 * the response type with its status code set. Other failures, and every failure when no type is
 * given, pass on unchanged. ApiRequest's subscriber later branches on these exception types.
 */
package com.kevin.library.http.retrofit;

import android.net.ParseException;

import com.google.gson.JsonParseException;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.util.Logger;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.kevin.library.http.retrofit.basemodel.IBaseResponse;
import com.kevin.library.http.retrofit.error.DataErrorException;
import com.kevin.library.http.retrofit.error.NetErrorException;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;

/**
 * 描述 错误处理方法
 */

public class ErrorFunc<T> implements rx.functions.Func1 {

    Class<?> responseType;

    public ErrorFunc(Class<?> type) {
        this.responseType = type;
    }

    @Override
    public Object call(Object throwable) {
        return handleError((Throwable) throwable);
    }

    public Observable<BaseResult<T>> handleError(Throwable t) {
        Observable<BaseResult<T>> baseResultObservable = null;
        if (responseType == null) {
            baseResultObservable = Observable.error(t);
        } else {
            // Parsing "{}" yields an instance of the configured type with default field values;
            // that type must implement IBaseResponse for the cast to succeed.
            IBaseResponse response = (IBaseResponse) JsonUtils.fromJson(new JSONObject().toString(), (Type) responseType);
            if (t instanceof JsonParseException || t instanceof JSONException || t instanceof ParseException) {
                Logger.log("data exception code");
                response.setCode(IBaseResponse.STATUS_DATA_ERROR);
                baseResultObservable = Observable.error(new DataErrorException(t, response));
            } else if (t instanceof UnknownHostException || t instanceof UnknownServiceException
                    || t instanceof SocketTimeoutException || t instanceof ConnectException) {
                Logger.log("net exception");
                response.setCode(IBaseResponse.STATUS_NET_ERROR);
                baseResultObservable = Observable.error(new NetErrorException(t, response));
            } else {
                baseResultObservable = Observable.error(t);
            }
        }
        return baseResultObservable;
    }
}
