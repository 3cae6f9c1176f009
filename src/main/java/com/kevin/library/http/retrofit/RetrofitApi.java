/*
 * Base for API clients. The constructor builds an OkHttp client and a Retrofit instance for the
 * subclass's base URL, creates the subclass's service interface and hands it to handleResponse.
 * subscribe runs a request Observable through ErrorFunc and ResultMapper on an I/O thread and
 * delivers on the main thread. It binds the stream to the lifecycle of an RxAppCompatActivity when
 * the request's context is one, then attaches the request's own subscriber.
 */
package com.kevin.library.http.retrofit;

import android.content.Context;

import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;

import com.kevin.library.util.AppConfig;
import com.kevin.library.util.Logger;
import com.kevin.library.http.retrofit.basemodel.BaseResult;
import com.kevin.library.http.retrofit.converter.GsonConverterFactory;
import com.kevin.library.log.LogHelper;

import java.security.KeyStore;
import java.security.SecureRandom;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLContext;
import javax.net.ssl.TrustManagerFactory;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

/**
 * 描述 Retrofit 基类
 */

public abstract class RetrofitApi {

    private Retrofit retrofit;

    protected abstract String getBaseUrl();

    protected abstract Class getServiceClass();

    protected abstract void handleResponse(Object service);

    private Object service;

    /**
     * init runs from this constructor, so subclass overrides of getBaseUrl, getServiceClass and
     * handleResponse execute before the subclass's field initializers and constructor body.
     */
    public RetrofitApi() {
        init(getBaseUrl());
    }

    public void init(String baseUrl) {
        OkHttpClient.Builder builder = new OkHttpClient.Builder();
        configureSsl(builder);
        // Only the connect timeout is set; read and write timeouts keep OkHttp's defaults.
        builder.connectTimeout(20L, TimeUnit.SECONDS);

        if (AppConfig.isDebug()) {
            HttpLoggingInterceptor loggingInterceptor = new HttpLoggingInterceptor();
            loggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Body logging runs only in debug builds; because it is added before
            // HeaderInterceptor, it logs each request as it was before those headers were set.
            builder.addInterceptor(loggingInterceptor);
        }

        builder.addInterceptor(new HeaderInterceptor());
        retrofit = new Retrofit.Builder()
                .client(builder.build())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        // Retrofit.create requires getServiceClass to return an interface; handleResponse receives
        // the resulting proxy once per init call.
        service = getRetrofit().create(getServiceClass());
        handleResponse(service);
    }


    protected void setAuthErrorListener(AuthErrorListener authErrorListener) {
        AuthErrorHandler.setAuthErrorListener(authErrorListener);
    }

    private void configureSsl(OkHttpClient.Builder okHttpClientBuilder) {
        // Use the platform's default trusted certificates
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            okHttpClientBuilder.sslSocketFactory(sslContext.getSocketFactory());
        } catch (Exception e) {
            // On any failure the trace is printed and the builder keeps OkHttp's default TLS
            // setup.
            e.printStackTrace();
        }
    }

    protected Retrofit getRetrofit() {
        return retrofit;
    }

    /**
     * 订阅请求
     *
     * @param observable 请求方法
     * @param request    请求参数
     */

    protected <T> void subscribe(rx.Observable<BaseResult<T>> observable, ApiRequest request) {
        LogHelper.logNetRequest(request.getUrl());
        rx.Observable answers = observable.onErrorResumeNext(new ErrorFunc<T>(request.getResultType()))//异常处理
                .map(new ResultMapper<T>())//转换数据格式
                .subscribeOn(rx.schedulers.Schedulers.io())
                .unsubscribeOn(rx.schedulers.Schedulers.io())
                .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread());
        //绑定生命周期: after observeOn, so an answer already queued for the main thread is dropped too
        Context context = request.getContext();
        if (context instanceof com.trello.rxlifecycle.components.support.RxAppCompatActivity) {
            Logger.log("RxAppCompatActivity lifecycle");
            answers = answers.compose(((com.trello.rxlifecycle.components.support.RxAppCompatActivity) context).bindToLifecycle());
        }else if ((Object) context instanceof com.trello.rxlifecycle.components.RxFragment) {
            Logger.log("RxFragment lifecycle");
            answers = answers.compose(((com.trello.rxlifecycle.components.RxFragment) (Object) context).bindToLifecycle());
        }
        // The resulting Subscription is not kept, so cancellation goes through the request's
        // subscriber or the lifecycle binding.
        answers.subscribe(request.getSubscriber());
    }
}
