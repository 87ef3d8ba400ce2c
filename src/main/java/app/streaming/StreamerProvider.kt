/*
 * Holds the LiveStreamer shared by callers through static accessors. The companion's init installs
 * the streamer built there, and setProvider can replace it. getProvider returns a new
 * EmptyStreamer on each call whenever provider is null.
 */
package app.streaming

import app.live.streaming.QiniuLiveStreamer

class StreamerProvider {
    companion object{
        private var defaultProvider: EmptyStreamer? = null
        private var provider: LiveStreamer? = null

        @JvmStatic
        fun getProvider(): LiveStreamer =
            provider ?: EmptyStreamer()

        @JvmStatic
        fun getInstance(): LiveStreamer = getProvider()

        @JvmStatic
        fun setProvider(provider: LiveStreamer) {
            this.provider = provider
        }

        init {
            setProvider(QiniuLiveStreamer())
        }
    }
}
