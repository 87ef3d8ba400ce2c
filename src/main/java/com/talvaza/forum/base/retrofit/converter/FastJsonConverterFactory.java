/*
 * Converts Retrofit answer bodies into objects of the declared type, and @Body arguments into JSON
 * request bodies, using fastjson both ways. Retrofit asks the factory once per type for a
 * converter and then calls that converter on every call.
 */
package com.talvaza.forum.base.retrofit.converter;

import com.alibaba.fastjson.JSON;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * Retrofit converter that reads answers and writes @Body values as JSON with fastjson.
 */
public class FastJsonConverterFactory extends Converter.Factory {
    /**
     * Every request body this factory writes is labelled as UTF-8 JSON.
     */
    private static final MediaType JSON_TYPE = MediaType.parse("application/json; charset=UTF-8");

    public static FastJsonConverterFactory create() {
        return new FastJsonConverterFactory();
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The whole body is read into one string before parsing, so a large answer sits fully in
        // memory. The finally closes the body even when reading or parsing throws.
        return (Converter<ResponseBody, Object>) body -> {
            try {
                return JSON.parseObject(body.string(), type);
            } finally {
                body.close();
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        // This factory never returns null, so it takes every body type, and body converter
        // factories added to Retrofit after it are never asked. Any value is turned into fastjson
        // bytes.
        return (Converter<Object, RequestBody>) value -> RequestBody.create(JSON_TYPE, JSON.toJSONBytes(value));
    }
}
