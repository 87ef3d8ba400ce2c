/*
 * Rewrites each outgoing OkHttp request before it proceeds: the current user's header is added,
 * and a timeout from the Retrofit method's annotation replaces the chain's defaults for this call
 * only.
 */
package com.talvaza.forum.base.retrofit;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import app.user.UserManager;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;
import retrofit2.Invocation;

/**
 * Applies a Retrofit method's @DynamicTimeOut to its call's connect, read and write timeouts, and
 * sends the signed-in user's "Authorization: Bearer TOKEN" header.
 */
public class QfInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        String authorization = UserManager.getInstance().getAuthorizationHeader();
        if (!authorization.isEmpty()) {
            // header() replaces any Authorization header the request already has; an empty value
            // leaves the request as built.
            request = request.newBuilder().header("Authorization", authorization).build();
        }
        // Retrofit tags the requests it builds with their Invocation; other requests have none and
        // keep the client's timeouts.
        Invocation invocation = request.tag(Invocation.class);
        if (invocation != null) {
            DynamicTimeOut timeOut = invocation.method().getAnnotation(DynamicTimeOut.class);
            if (timeOut != null) {
                chain = chain.withConnectTimeout(timeOut.timeout(), TimeUnit.SECONDS)
                        .withReadTimeout(timeOut.timeout(), TimeUnit.SECONDS)
                        .withWriteTimeout(timeOut.timeout(), TimeUnit.SECONDS);
            }
        }
        return chain.proceed(request);
    }
}
