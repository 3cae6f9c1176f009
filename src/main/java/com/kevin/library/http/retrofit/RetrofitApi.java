package com.kevin.library.http.retrofit;

import android.content.Context;

import c.x;

import com.kevin.library.c.AppConfig;
import com.kevin.library.c.Logger;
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
     * Calls the abstract methods getBaseUrl, getServiceClass and handleResponse before subclass
     * fields are initialised, so overrides must not rely on subclass instance fields.
     */
    public RetrofitApi() {
        init(getBaseUrl());
    }

    /**
     * Each call builds a new client, Retrofit and service, replacing the previous ones. The
     * logging interceptor is added only in debug builds.
     */
    public void init(String baseUrl) {
        x.a_2 builder = new x.a_2();
        configureSsl(builder);
        builder.a(20L, TimeUnit.SECONDS);

        if (AppConfig.isDebug()) {
            c.b.a_2 loggingInterceptor = new c.b.a_2();
            loggingInterceptor.a(c.b.a_2.a_3.BODY);
            builder.a(loggingInterceptor);
        }

        builder.a(new HeaderInterceptor());
        retrofit = new Retrofit.Builder()
                .client(builder.a())
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .baseUrl(baseUrl)
                .build();

        service = getRetrofit().create(getServiceClass());
        handleResponse(service);
    }


    protected void setAuthErrorListener(AuthErrorListener authErrorListener) {
        AuthErrorHandler.setAuthErrorListener(authErrorListener);
    }

    /**
     * If setup fails the exception is printed and the client is built without this socket factory.
     */
    private void configureSsl(x.a_2 okHttpClientBuilder) {
        // Use the platform's default trusted certificates
        try {
            TrustManagerFactory trustManagerFactory =
                    TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
            trustManagerFactory.init((KeyStore) null);
            SSLContext sslContext = SSLContext.getInstance("TLS");
            sslContext.init(null, trustManagerFactory.getTrustManagers(), new SecureRandom());
            okHttpClientBuilder.a(sslContext.getSocketFactory());
        } catch (Exception e) {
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

    protected <T> void subscribe(rx.e_2<BaseResult<T>> observable, ApiRequest request) {
        LogHelper.logNetRequest(request.getTag());
        //绑定生命周期
        Context context = request.getContext();
        if (context instanceof com.e.a.a.a.a_2) {
            Logger.log("RxAppCompatActivity lifecycle");
            observable.a(((com.e.a.a.a.a_2) context).F());
        }else if ((Object) context instanceof com.e.a.a.a_2) {
            Logger.log("RxFragment lifecycle");
            observable.a(((com.e.a.a.a_2) (Object) context).a());
        }
        // ErrorFunc handles failures and ResultMapper reduces each BaseResult to its data before
        // the request's subscriber receives it.
        observable.d(new ErrorFunc<T>(request.getResultType()))//异常处理
                .c(new ResultMapper<T>())//转换数据格式
                .b(rx.g.a_2.b())
                .c(rx.g.a_2.b())
                .a(rx.a.b.a_2.a())
                .b(request.getSubscriber());
    }
}
