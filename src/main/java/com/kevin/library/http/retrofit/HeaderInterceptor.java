package com.kevin.library.http.retrofit;

import c.aa;
import c.ac;
import c.u;

import java.io.IOException;
import java.util.Map;
import java.util.Set;

//封装headers的拦截器
public class HeaderInterceptor implements u {
  private Map<String, String> headers;

  /**
   * Headers are read from HeaderManager on every request, so changes apply to the next call; a
   * null or empty map leaves the request as it is.
   */
  @Override
  public ac a(u.a_2 chain) throws IOException {
    aa.a_2 builder = chain.a().e();
    headers = HeaderManager.getHeaders();
    if (headers == null || headers.size() <= 0) return chain.a(builder.a());
    Set<String> keys = headers.keySet();
    for (String headerKey : keys) {
      builder.b(headerKey, headers.get(headerKey)).a();
    }

    return chain.a(builder.a());
  }
}
