/*
 * Adds the headers from HeaderManager to every outgoing request before passing it down the OkHttp
 * chain.
 */
package com.kevin.library.http.retrofit;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

//封装headers的拦截器
public class HeaderInterceptor implements Interceptor {
  private Map<String, String> headers;

  @Override
  public Response intercept(Chain chain) throws IOException {
    Request.Builder builder = chain.request().newBuilder();
    // The headers are read on every request, so changes apply to the next call; header() replaces
    // any header of the same name.
    headers = HeaderManager.getHeaders();
    if (headers == null || headers.size() <= 0) return chain.proceed(builder.build());
    Set<String> keys = headers.keySet();
    for (String headerKey : keys) {
      builder.header(headerKey, headers.get(headerKey)).build();
    }

    return chain.proceed(builder.build());
  }
}
