/*
 * Keeps one shared OkHttp client and Retrofit behind synchronized methods. init turns an
 * HttpConfig into a client and passes it to setClient, which builds Retrofit on that client with
 * the config's base URL; create then hands out service proxies from that Retrofit. init must come
 * first, because setClient reads the stored config and create uses the built Retrofit. A later
 * setClient rebuilds Retrofit, and services made before it keep the old one.
 */
package app.network;

import java.util.concurrent.TimeUnit;

import io.reactivex.schedulers.Schedulers;
import lib.http.HttpConfig;
import okhttp3.OkHttpClient;
import okhttp3.logging.HttpLoggingInterceptor;
import retrofit2.Retrofit;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

/**
 * The app's one Retrofit: built from the HttpConfig that NetworkInitializer hands to init.
 * Its services return retrofit2.Call, Flowable or Observable alike, so the create forms callers
 * use (create, createService, createRxService, createRx, createObservable, createApi, getService,
 * getRxService) all give the same service.
 */
public class RetrofitClient {
    /**
     * Created when the class loads; its fields stay null until init runs.
     */
    private static final RetrofitClient INSTANCE = new RetrofitClient();

    private HttpConfig config;
    private OkHttpClient client;
    private Retrofit retrofit;

    private RetrofitClient() {
    }

    public static RetrofitClient getInstance() {
        return INSTANCE;
    }

    public synchronized void init(HttpConfig config) {
        this.config = config;
        OkHttpClient.Builder builder = new OkHttpClient.Builder()
                .connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .writeTimeout(config.writeTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS)
                .callTimeout(config.callTimeout, TimeUnit.SECONDS);
        // Without protocols, OkHttp keeps its default protocol list.
        if (config.protocols != null) {
            builder.protocols(config.protocols);
        }
        // Interceptors run in the order they are added, so the logger, added after them, sees each
        // request as they changed it.
        for (okhttp3.Interceptor interceptor : config.interceptors) {
            builder.addInterceptor(interceptor);
        }
        if (config.logging) {
            builder.addInterceptor(new HttpLoggingInterceptor().setLevel(HttpLoggingInterceptor.Level.BODY));
        }
        if (config.eventListener != null) {
            builder.eventListener(config.eventListener);
        }
        setClient(builder.build());
    }

    /**
     * Posts each callback to the main looper's queue, so it runs on the main thread after the
     * current task.
     */
    private static final java.util.concurrent.Executor MAIN = new java.util.concurrent.Executor() {
        private final android.os.Handler handler = new android.os.Handler(android.os.Looper.getMainLooper());

        @Override
        public void execute(Runnable command) {
            handler.post(command);
        }
    };

    /**
     * Reads the config stored by init. It can be called again with a new client, for example one
     * built from getClientBuilder, to rebuild Retrofit on it.
     */
    public synchronized void setClient(OkHttpClient client) {
        this.client = client;
        Retrofit.Builder builder = new Retrofit.Builder()
                .baseUrl(config.baseUrl)
                .client(client)
                // Callbacks are answered on the main thread, as Retrofit does on Android.
                .callbackExecutor(MAIN)
                .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()));
        if (config.converterFactory != null) {
            builder.addConverterFactory(config.converterFactory);
        }
        retrofit = builder.build();
    }

    public synchronized OkHttpClient getClient() {
        return client;
    }

    /**
     * A builder seeded with the current client's settings; what it builds takes effect only once
     * it is passed to setClient.
     */
    public synchronized OkHttpClient.Builder getClientBuilder() {
        return client.newBuilder();
    }

    public synchronized <T> T create(Class<T> service) {
        return retrofit.create(service);
    }

    public <T> T createService(Class<T> service) {
        return create(service);
    }

    public <T> T createRxService(Class<T> service) {
        return create(service);
    }

    public <T> T createRx(Class<T> service) {
        return create(service);
    }

    public <T> T createObservable(Class<T> service) {
        return create(service);
    }

    public <T> T createApi(Class<T> service) {
        return create(service);
    }

    public <T> T getService(Class<T> service) {
        return create(service);
    }

    public <T> T getRxService(Class<T> service) {
        return create(service);
    }
}
