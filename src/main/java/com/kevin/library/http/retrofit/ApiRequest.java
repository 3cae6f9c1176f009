/*
 * Holds the settings gathered by its Builder and, from construction, one ProgressSubscriber that
 * turns the outcome of an Rx request into callbacks. A value from onNext goes to the success
 * callback, is logged, and is posted to EventBus2. Recognized failures go to the error callback
 * and EventBus2 with the response their exception carries. Every failure is logged and most show a
 * toast, and login failures also notify AuthErrorHandler. RetrofitApi.subscribe attaches the
 * subscriber from getSubscriber to the request Observable.
 */
package com.kevin.library.http.retrofit;

import android.content.Context;
import android.text.TextUtils;

import com.google.gson.JsonParseException;
import com.kevin.library.R;
import com.kevin.library.util.JsonUtils;
import com.kevin.library.util.Logger;
import com.kevin.library.util.ToastUtils;
import com.kevin.library.databus.EventBus2;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.kevin.library.http.retrofit.error.ApiException;
import com.kevin.library.http.retrofit.error.DataErrorException;
import com.kevin.library.http.retrofit.error.NetErrorException;
import com.kevin.library.http.retrofit.subscriber.ProgressSubscriber;
import com.kevin.library.log.LogHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import retrofit2.HttpException;

import rx.Subscriber;

/**
 * 描述 Retrofit 请求参数封装类
 */

public class ApiRequest<T> {

    /**
     * Every getter delegates to this Builder, so Builder changes made after build() still show
     * through them.
     */
    Builder builder;

    public Context getContext() {
        return builder.getContext();
    }

    public HashMap<String, String> getParams() {
        return builder.getParams();
    }

    public String getUrl() {
        return builder.getUrl();
    }

    public String getMethod() {
        return builder.getMethod();
    }


    public String getTag() {
        return builder.getTag();
    }

    /**
     * The subscriber is made here, once per request, so context and showLoading must be set on the
     * Builder before build().
     */
    ApiRequest(Builder builder) {
        this.builder = builder;
        createSubscriber();
    }

    public Class<?> getResultType() {
        return builder.getResultType();
    }

    ProgressSubscriber<T> subscriber;

    public Subscriber<T> getSubscriber() {
        return subscriber;
    }

    /**
     * 创建订阅者
     */
    private ApiRequest<T> createSubscriber() {
        subscriber = new ProgressSubscriber<T>(builder.getContext(), builder.isShowLoading()) {
            public void onStart() {
                super.onStart();
            }

            public void onCompleted() {
                super.onCompleted();
                ApiRequest.this.unsubscribe();
            }

            // Only ApiException, NetErrorException and DataErrorException reach onErrorResponse
            // with their response. HttpException and other errors only log and toast, so the error
            // callback and EventBus2 never see them.
            public void onError(Throwable e) {
                super.onError(e);
                if (e instanceof ApiException) {
                    Logger.log("ApiException code:");
                    ApiException ex = (ApiException) e;

                    // Code 10000 is handled like a lost login: a fixed message is shown and
                    // AuthErrorHandler is notified, but onErrorResponse is not called, so neither
                    // the error callback nor EventBus2 hears of it.
                    if (ex.getErrorCode() == 10000) {//被踢
                        Logger.log("been kicked out");
                        logError("Kicked Out", String.valueOf(10000));
                        ToastUtils.show(builder.getContext(), R.string.login_on_other_client);
                        //通知需要登录
                        AuthErrorHandler.notifyAuthError();
                    } else {
                        // The server's message is shown only when non-empty, but logging and
                        // onErrorResponse run either way.
                        if (!TextUtils.isEmpty(ex.getErrorMessage())) {
                            ToastUtils.show(builder.getContext(), ex.getErrorMessage());
                        }
                        logError(ex.getErrorMessage(), String.valueOf(ex.getErrorCode()));
                        onErrorResponse((T) ex.getResponse());
                    }

                } else if (e instanceof NetErrorException) {
                    logError("Net Error", "");
                    NetErrorException ex = (NetErrorException) e;
                    ToastUtils.show(builder.getContext(), R.string.network_error);
                    onErrorResponse((T) ex.getResponse());
                } else if (e instanceof DataErrorException) {
                    logError("Data Error", "");
                    DataErrorException ex = (DataErrorException) e;

                    ToastUtils.show(builder.getContext(), R.string.data_error);
                    onErrorResponse((T) ex.getResponse());
                } else if (e instanceof HttpException) {
                    HttpException ex = (HttpException) e;
                    // The error body is parsed only for its message, used by the default case; if
                    // parsing yields null, or reading or parsing fails (a gateway's HTML page), that
                    // case shows no toast.
                    BaseResult result = null;
                    String message = null;
                    try {
                        result = JsonUtils.fromJson(ex.response().errorBody().string(), BaseResult.class);
                        if (result != null) {
                            message = result.getMsg();
                        }
                    } catch (IOException | JsonParseException ioException) {
                        ioException.printStackTrace();
                    }

                    // Example: a 503 shows the server-error toast and logs an empty code, a 500
                    // logs the code "500", and a 418 falls to the default and shows the body's msg
                    // if one was parsed.
                    switch (ex.code()) {
                        case 404:
                        case 408:
                        case 502:
                        case 503:
                        case 504:
                            logError("服务器错误", "");
                            ToastUtils.show(builder.getContext(), R.string.server_error);
                            break;
                        case 500:
                            logError("服务器错误", String.valueOf(500));
                            ToastUtils.show(builder.getContext(), R.string.server_error);
                            break;
                        // Handled like API code 10000: the user is told to log in and
                        // AuthErrorHandler's listener, if set, is called.
                        case 401:
                            logError("没有登录", String.valueOf(401));
                            ToastUtils.show(builder.getContext(), R.string.not_login);
                            //通知需要登录
                            AuthErrorHandler.notifyAuthError();
                            break;
                        case 403:
                            logError("没有权限", String.valueOf(403));
                            ToastUtils.show(builder.getContext(), R.string.has_no_right);
                            break;
                        // Codes without a case, such as 400, rely only on the parsed message, and
                        // logError is not called for them.
                        default:
                            if (!TextUtils.isEmpty(message)) {
                                ToastUtils.show(builder.getContext(), message);
                            }
                    }
                } else {
                    // Any other Throwable, such as an unrecognized one that ErrorFunc passed
                    // through unchanged, gets only a log entry and the unknown-error toast.
                    Logger.log("OtherException code:");
                    logError("未知错误", "");
                    ToastUtils.show(builder.getContext(), R.string.unknown_error);
                }
            }

            @Override
            public void onNext(T o) {
                super.onNext(o);
                onSuccess(o);
            }
        };
        return this;
    }

    private void unsubscribe() {
        if (subscriber != null) {
            subscriber.unsubscribe();
        }
    }

    /**
     * tag carries the short description and extraMsg the HTTP or API code, or an empty string when
     * there is none.
     */
    private void logError(String tag, String extraMsg) {
        LogHelper.logNetResponse(tag, "Error", extraMsg, "");
    }

    private void logSuccess(T result) {
        // The result's simple class name serves as the log tag, with a fixed code of "200".
        LogHelper.logNetResponse(result.getClass().getSimpleName(), "Success", "200", result);
    }

    /**
     * The caller's callback runs first, so a callback that throws also stops the success log and
     * the EventBus2 post.
     */
    private void onSuccess(T result) {
        if (builder != null && builder.getSuccessCallback() != null) {
            builder.getSuccessCallback().onSuccess(result);
        }
        logSuccess(result);
        EventBus2.getInstance().post(result);
    }

    /**
     * Unlike onSuccess, nothing is logged here, because each onError branch logs before calling
     * this.
     */
    private void onErrorResponse(T errorResponse) {
        if (builder != null && builder.getErrorCallback() != null) {
            builder.getErrorCallback().onError(errorResponse);
        }
        EventBus2.getInstance().post(errorResponse);
    }


    /**
     * build() hands this same Builder to the new ApiRequest, not a copy.
     */
    public static class Builder {

        /**
         * Read once when build() creates the subscriber, so changing it afterwards has no effect.
         */
        private boolean showLoading = false;

        private SuccessCallback successCallback;

        private ErrorCallback errorCallback;

        /**
         * Held strongly, so no entry goes before the request is sent.
         */
        HashMap<String, String> params = new HashMap<>();

        private String tag;

        private String url;

        private String method;

        private Context context;

        /**
         * RetrofitApi.subscribe passes this to ErrorFunc; if it is left null, network and parse
         * failures keep their original type and end in the unknown-error branch instead of
         * onErrorResponse.
         */
        private Class<?> resultType;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder setShowLoading(boolean showLoading) {
            this.showLoading = showLoading;
            return this;
        }

        public Builder setSuccessCallback(SuccessCallback successCallback) {
            this.successCallback = successCallback;
            return this;
        }

        public Builder setErrorCallback(ErrorCallback errorCallback) {
            this.errorCallback = errorCallback;
            return this;
        }

        public Builder setResultType(Class<?> resultType) {
            this.resultType = resultType;
            return this;
        }

        /**
         * Copies the given map, so later edits to the caller's map do not reach the request; a
         * null map makes the HashMap constructor throw NullPointerException.
         */
        public Builder setParams(Map<String, String> params) {
            this.params = new HashMap<>(params);
            return this;
        }

        public Builder setTag(String tag) {
            this.tag = tag;
            return this;
        }

        public Builder setUrl(String url) {
            this.url = url;
            return this;
        }

        public Builder setMethod(String method) {
            this.method = method;
            return this;
        }

        /**
         * Returns a raw ApiRequest; T is chosen by the caller's assignment and is not checked
         * against resultType.
         */
        public ApiRequest build() {
            return new ApiRequest(this);
        }

        Context getContext() {
            return context;
        }

        boolean isShowLoading() {
            return this.showLoading;
        }

        public String getTag() {
            return tag;
        }

        public String getUrl() {
            return url;
        }

        public String getMethod() {
            return method;
        }

        SuccessCallback getSuccessCallback() {
            return successCallback;
        }

        ErrorCallback getErrorCallback() {
            return errorCallback;
        }

        /**
         * Returns the live map, not a copy, so callers can still add entries after build().
         */
        public HashMap<String, String> getParams() {
            return params;
        }

        public Class<?> getResultType() {
            return resultType;
        }
    }
}
