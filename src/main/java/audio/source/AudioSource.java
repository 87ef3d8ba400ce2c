package audio.source;

import java.nio.ByteBuffer;

/**
 * In DecoderSource, reads never block: null means no chunk was ready for that call.
 */
public interface AudioSource {
    /**
     * Const string prefix that identify an asset source
     */
    String ASSETS_PREFIX = "/assets/";
    /**
     * Connection timeout in millisecond
     */
    int TIMEOUT_MS = 3000;
    /**
     * Max number of queued chunks for audio frame
     */
    int MAX_QUEUED_CHUNKS = 6;

    /**
     * Read the second channel from the source
     * @return direct ByteBuffer with the channel data, or null if no data is available
     */
    ByteBuffer readSecondChannel();

    /**
     * Get the sample rate of the source
     */
    int getSampleRate();

    /**
     * Get the channel count of the source
     */
    int getChannelCount();

    /**
     * Read the first channel from the source
     * @return direct ByteBuffer with the channel data, or null if no data is available
     */
    ByteBuffer readFirstChannel();

    /**
     * Open the source for url and loop times
     * @param url The url of source
     * @param loopTimes Loop times
     * @param doubleBuffered Whether using double buffer
     */
    void open2(String url, int loopTimes, boolean doubleBuffered);

    /**
     * Whether the source supports the url
     * @param url The url of source
     * @return Return true if supports the url
     */
    boolean supportsSource(String url);

    /**
     * Release the source
     */
    void release();

    /**
     * Shared by WavSource and DecoderSource through ExternalAudioSource.setLogger. DecoderSource
     * ignores a null callback and keeps the previous logger.
     */
    interface LogCallback {
        /**
         * Callback to log or record the message
         * @param level Message log level
         * @param msg Message you wish to log
         */
        void log(int level, String msg);
    }
}
