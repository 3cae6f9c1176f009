/*
 * Retrofit converter factory that gives every response body to a ResponseBodyConverter built with
 * one shared Gson and the declared return type. Only response conversion is overridden, so request
 * bodies keep the base Factory's default behaviour.
 */
package com.kevin.library.http.retrofit.converter;

import okhttp3.ResponseBody;

import com.google.gson.Gson;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import retrofit2.Converter;
import retrofit2.Retrofit;

public class GsonConverterFactory extends Converter.Factory {
    /**
     * Create an instance using a default {@link Gson} instance for conversion.
     */
    public static GsonConverterFactory create() {
        return create(new Gson());
    }

    /**
     * Create an instance using {@code gson} for conversion.
     */
    public static GsonConverterFactory create(Gson gson) {
        return new GsonConverterFactory(gson);
    }

    private final Gson gson;

    private GsonConverterFactory(Gson gson) {
        // A null Gson is rejected here, at creation, instead of failing on the first response.
        if (gson == null) throw new NullPointerException("gson == null");
        this.gson = gson;
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type,
                                                              Annotation[] annotations, Retrofit retrofit) {
        // Annotations and the Retrofit instance are ignored; each call makes a new converter bound
        // to the requested type.
        return new ResponseBodyConverter<>(gson, type);
    }
}
