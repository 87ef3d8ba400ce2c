/*
 * An immutable set of HTTP client settings, filled through its Builder. Each setter stores one
 * value and returns the builder for chaining, and build() copies the values into public final
 * fields. Timeouts are counted in seconds: connect, write and read start at 10, while the call
 * timeout starts at 0. The protocols, converter factory, base URL and event listener stay null
 * unless set, and both switches default to false.
 */
package lib.http;

import java.util.ArrayList;
import java.util.List;

import okhttp3.EventListener;
import okhttp3.Interceptor;
import okhttp3.Protocol;
import retrofit2.Converter;

/**
 * What RetrofitClient builds its OkHttp client and Retrofit from: base URL, timeouts (seconds),
 * protocols, interceptors, converter, event listener, logging and HTTP-DNS switches.
 */
public class HttpConfig {
    public final String baseUrl;
    public final int connectTimeout;
    public final int writeTimeout;
    public final int readTimeout;
    public final int callTimeout;
    public final boolean logging;
    public final List<Protocol> protocols;
    public final List<Interceptor> interceptors;
    public final Converter.Factory converterFactory;
    public final boolean httpDns;
    public final EventListener eventListener;

    private HttpConfig(Builder b) {
        baseUrl = b.baseUrl;
        connectTimeout = b.connectTimeout;
        writeTimeout = b.writeTimeout;
        readTimeout = b.readTimeout;
        callTimeout = b.callTimeout;
        logging = b.logging;
        // The protocols list is kept as passed, not copied.
        protocols = b.protocols;
        // The builder's own list is handed over, so interceptors added to the same builder after
        // build() also show up in configs built earlier.
        interceptors = b.interceptors;
        converterFactory = b.converterFactory;
        httpDns = b.httpDns;
        eventListener = b.eventListener;
    }

    public static class Builder {
        private String baseUrl;
        private int connectTimeout = 10;
        private int writeTimeout = 10;
        private int readTimeout = 10;
        private int callTimeout;
        private boolean logging;
        private List<Protocol> protocols;
        /**
         * Interceptors accumulate in the order they are added; the list starts empty and no method
         * removes one.
         */
        private final List<Interceptor> interceptors = new ArrayList<>();
        private Converter.Factory converterFactory;
        private boolean httpDns;
        private EventListener eventListener;

        public Builder baseUrl(String baseUrl) {
            this.baseUrl = baseUrl;
            return this;
        }

        /**
         * No range check is made: zero or negative values are stored as given.
         */
        public Builder connectTimeout(int seconds) {
            connectTimeout = seconds;
            return this;
        }

        public Builder writeTimeout(int seconds) {
            writeTimeout = seconds;
            return this;
        }

        public Builder readTimeout(int seconds) {
            readTimeout = seconds;
            return this;
        }

        public Builder callTimeout(int seconds) {
            callTimeout = seconds;
            return this;
        }

        public Builder enableLogging(boolean logging) {
            this.logging = logging;
            return this;
        }

        public Builder protocols(List<Protocol> protocols) {
            this.protocols = protocols;
            return this;
        }

        /**
         * Null is not rejected and goes into the list.
         */
        public Builder addInterceptor(Interceptor interceptor) {
            interceptors.add(interceptor);
            return this;
        }

        public Builder converterFactory(Converter.Factory factory) {
            converterFactory = factory;
            return this;
        }

        public Builder enableHttpDns(boolean httpDns) {
            this.httpDns = httpDns;
            return this;
        }

        public Builder eventListener(EventListener listener) {
            eventListener = listener;
            return this;
        }

        /**
         * Nothing is validated here, so a built config may still have a null base URL.
         */
        public HttpConfig build() {
            return new HttpConfig(this);
        }
    }
}
