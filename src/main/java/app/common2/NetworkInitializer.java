/*
 * Builds the shared HTTP configuration and hands it to the RetrofitClient singleton. The
 * configuration uses HostManager.HOST plus "v5_0/" as base URL, equal connect, write, read and
 * whole-call timeouts, HTTP/1.1 only, the request interceptor, FastJson conversion, HTTP DNS and
 * an event listener, with logging off.
 */
package app.common2;

import com.talvaza.forum.base.retrofit.HostManager;
import com.talvaza.forum.base.retrofit.QfHttpEventListener;
import com.talvaza.forum.base.retrofit.QfInterceptor;
import com.talvaza.forum.base.retrofit.converter.FastJsonConverterFactory;

import lib.http.HttpConfig;
import app.network.RetrofitClient;

import java.util.Arrays;

import okhttp3.Protocol;

/**
 * 网络相关参数初始化
 */

public class NetworkInitializer {
    /**
     * This one value feeds all four timeouts, so changing it moves every one together.
     */
    public static final int TIMEOUT_SECONDS = 30;

    /**
     * 初始化配置HttpClient
     */
    public static void initHttpClient() {
        // Listing only HTTP/1.1 keeps OkHttp from negotiating HTTP/2.
        HttpConfig config = new HttpConfig.Builder()
                .baseUrl(HostManager.HOST + "v5_0/")
                .connectTimeout(TIMEOUT_SECONDS)
                .writeTimeout(TIMEOUT_SECONDS)
                .readTimeout(TIMEOUT_SECONDS)
                .callTimeout(TIMEOUT_SECONDS)
                .enableLogging(false)
                .protocols(Arrays.asList(Protocol.HTTP_1_1))
                .addInterceptor(new QfInterceptor())
                .converterFactory(FastJsonConverterFactory.create())
                .enableHttpDns(true)
                .eventListener(new QfHttpEventListener())
                .build();
        RetrofitClient.getInstance().init(config);
    }
}
