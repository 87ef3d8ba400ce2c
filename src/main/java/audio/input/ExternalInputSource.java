package audio.input;

import java.nio.ByteBuffer;

public interface ExternalInputSource {
    /**
     * Level passed with every log message from ExternalInputAudio.
     */
    int LOG_LEVEL_ERROR = 6;

    /**
     * ExternalInputAudio calls this from the reading or writing thread, including while it holds
     * its lock.
     */
    interface LogCallback {
        /**
         * Provide message for logger.
         * @param level log level.
         * @param msg the message you wish to log.
         */
        void log(int level, String msg);
    }

    /**
     * Read the audio data from source.
     */
    ByteBuffer read();

    /**
     * Get the sample rate of the audio.
     * @return sample rate.
     */
    int getSampleRate();

    /**
     * Get the channel count of the audio.
     * @return channel count.
     */
    int getChannelCount();

    /**
     * Configure the external audio source with parameters
     * @param disabled whether the source is disabled.
     * @param sampleRate sample rate of the source.
     * @param channel channel count of the source.
     */
    void configure(boolean disabled, int sampleRate, int channel);

    /**
     * Whether the source is disabled.
     */
    boolean isDisabled();

    /**
     * Release the external audio source.
     */
    void release();
}
