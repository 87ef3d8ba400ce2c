// Stand-in for AndroidVideoCache (not served on Maven Central): no local proxy; a URL is played
// straight from its source.
package com.danikula.videocache;

import android.content.Context;

public class HttpProxyCacheServer {
    private final long maxCacheSize;

    private HttpProxyCacheServer(long maxCacheSize) {
        this.maxCacheSize = maxCacheSize;
    }

    public String getProxyUrl(String url) {
        // The library instead answers a loopback proxy address that caches the video as it plays.
        return url;
    }

    public static class Builder {
        private long maxCacheSize;

        public Builder(Context context) {
        }

        public Builder maxCacheSize(long size) {
            maxCacheSize = size;
            return this;
        }

        public HttpProxyCacheServer build() {
            return new HttpProxyCacheServer(maxCacheSize);
        }
    }
}
