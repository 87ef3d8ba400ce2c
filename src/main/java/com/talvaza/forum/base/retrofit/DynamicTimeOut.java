/*
 * Marks a Retrofit interface method with a timeout in seconds; runtime retention lets
 * QfInterceptor read it by reflection, and 60, for example, sets all three timeouts to 60s.
 */
package com.talvaza.forum.base.retrofit;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * Per-request timeout in seconds for a Retrofit method; RetrofitClient applies it to the
 * connect, read and write timeouts of that call.
 */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface DynamicTimeOut {
    int timeout();
}
