/*
 * Keeps one shared OkHttp client for downloads, with a 75 MiB disk cache, 15-second timeouts and
 * two interceptors. download() stores the given callback, cancels any earlier call and enqueues
 * the new one with that callback. ProgressInterceptor wraps each response body in a
 * ProgressResponseBody, whose reads report byte counts to the stored callback. CacheInterceptor
 * rewrites the response cache headers. isCached asks the disk cache whether it holds a given URL.
 */
package app.download2;

import app.common2.MediaFileUtils;

import java.io.File;
import java.io.IOException;
import java.util.Iterator;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Call;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

public class DownloadManager {

    /**
     * Created lazily by getInstance and then shared by every caller.
     */
    private static DownloadManager instance;

    /**
     * Set by createCache while the client is built; isCached returns false while it is null.
     */
    private Cache cache;
    private OkHttpClient client;
    /**
     * Callback of the latest download() call; ProgressInterceptor reads it when a response
     * arrives, so progress goes to the most recent caller.
     */
    private FileDownloadCallback callback;
    /**
     * Most recently enqueued call; the next download() cancels and replaces it.
     */
    private Call call;

    private DownloadManager() {
        if (client == null) {
            // CacheInterceptor is added first, so it runs outside ProgressInterceptor: its header
            // rewrite is applied to a response whose body is already wrapped for progress.
            OkHttpClient.Builder builder = new OkHttpClient.Builder().cache(createCache())
                    .connectTimeout(15, TimeUnit.SECONDS)
                    .readTimeout(15,TimeUnit.SECONDS)
                    .writeTimeout(15,TimeUnit.SECONDS)
                    .addInterceptor(new CacheInterceptor())
                    .addInterceptor(new ProgressInterceptor());
            client = builder.build();
        }
    }

    private Cache createCache() {
        // "cache" is appended straight onto the video cache path, with no separator added here.
        File cacheFile = new File(MediaFileUtils.getVideoCachePath()+"cache");
        // 75*1024*1024 = 78,643,200 bytes is the cache's size limit.
        cache = new Cache(cacheFile, 75*1024*1024);
        return cache;
    }

    /**
     * The first null check skips the lock once the instance exists; the second, inside the lock,
     * stops two threads from each building a client.
     */
    public static DownloadManager getInstance() {
        if (instance == null) {
            synchronized (DownloadManager.class) {
                if (instance == null) {
                    instance = new DownloadManager();
                }
            }
        }
        return instance;
    }

    /**
     * Walks every URL in the disk cache and compares strings exactly; returns false if there is no
     * cache, no entry matches, or reading the URL list throws.
     */
    public boolean isCached(String url) {
        if (cache == null) return false;
        Iterator it;
        try {
            it = cache.urls();
            while (it.hasNext()) {
                String _url = (String) it.next();
                if (url.equals(_url)) return true;
            }
            return false;
        } catch (IOException e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * The callback is stored before the call is enqueued, so ProgressInterceptor finds it when
     * this response arrives.
     */
    public void download(String url, FileDownloadCallback callback) {
        this.callback = callback;
        Request request = new Request.Builder()
                .url(url)
                .build();
        Call mCall = client.newCall(request);
        if (call == null) {
            call = mCall;
        } else {
            // 只允许有一个下载在进行
            call.cancel();
            call = mCall;
        }
        // The same object receives the call result (onResponse/onFailure) and, through the
        // interceptor, the progress updates.
        call.enqueue(callback);
    }

    /**
     * Static accessor that the inner ProgressInterceptor uses to reach the current callback.
     */
    public static FileDownloadCallback getCallback(DownloadManager mgr) {
        return mgr.callback;
    }

    /**
     * 用进度监听包装响应体的拦截器
     */
    public class ProgressInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            // Proceeds with the request first, then rebuilds the response with the same headers
            // but a body that counts bytes as they are read.
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .body(new ProgressResponseBody(originalResponse.body(), getCallback(DownloadManager.this)))
                    .build();
        }
    }

    public class CacheInterceptor implements Interceptor {
        @Override
        public Response intercept(Chain chain) throws IOException {
            Response originalResponse = chain.proceed(chain.request());
            return originalResponse.newBuilder()
                    .removeHeader("Pragma")
                    .header("Cache-Control", "public,max-age=3600")
                    .build();
        }
    }

    /**
     * done is true only on the read that hits end of stream; contentLength is -1 when the server
     * gives no length.
     */
    public interface ProgressListener {

        void update(long bytesRead, long contentLength, boolean done);
    }

    /**
     * Passes content type and length through from the wrapped body, and counts bytes only as they
     * are pulled through source().
     */
    public static class ProgressResponseBody extends ResponseBody {
        private final ResponseBody delegate;
        private final ProgressListener listener;
        /**
         * Built once on first use, so every read shares one byte counter.
         */
        private BufferedSource bufferedSource;

        public ProgressResponseBody(ResponseBody responseBody, ProgressListener progressListener) {
            this.delegate = responseBody;
            this.listener = progressListener;
        }

        public static ResponseBody getDelegate(ProgressResponseBody body) {
            return body.delegate;
        }

        public static ProgressListener getListener(ProgressResponseBody body) {
            return body.listener;
        }

        @Override
        public MediaType contentType() {
            return delegate.contentType();
        }

        /**
         * Example: reads of 2048 and 1000 bytes, then end of stream, with a length of 3048, report
         * (2048, 3048, false), (3048, 3048, false), then (3048, 3048, true).
         */
        private Source wrapSource(Source source) {
            return new okio.ForwardingSource(source) {
                public long totalBytesRead = 0L;
                @Override
                public long read(okio.Buffer sink, long byteCount) throws IOException {
                    long bytesRead = super.read(sink, byteCount);
                    // The -1 that marks end of stream is not added, so the total stays at the real
                    // byte count.
                    totalBytesRead += bytesRead != -1 ? bytesRead : 0L;
                    ProgressResponseBody.getListener(ProgressResponseBody.this).update(totalBytesRead, ProgressResponseBody.getDelegate(ProgressResponseBody.this).contentLength(), bytesRead == -1);
                    return bytesRead;
                }
            };
        }

        @Override
        public long contentLength() {
            return delegate.contentLength();
        }

        @Override
        public BufferedSource source() {
            if (bufferedSource == null) {
                bufferedSource = Okio.buffer(wrapSource(delegate.source()));
            }
            return bufferedSource;
        }
    }
}
