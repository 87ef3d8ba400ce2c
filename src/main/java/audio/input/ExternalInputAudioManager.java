/*
 * Holds one process-wide ExternalInputAudio behind a lazily created singleton and exposes it
 * through mostly static methods that return 0 or the input's own result. The input is created only
 * in the private constructor, so getInstance must run before any static method, or those methods
 * throw NullPointerException on the null input.
 */
package audio.input;

import java.nio.ByteBuffer;

public class ExternalInputAudioManager {
    private static final String TAG = "ExternalInputAudioSource";
    private static ExternalInputAudio input;
    private static ExternalInputAudioManager instance;

    private ExternalInputAudioManager() {
        input = new ExternalInputAudio();
    }

        public static int getChannelCount() {
            return input.getChannelCount();
        }

        public static boolean isDisabled() {
            return input.isDisabled();
        }

    /**
     * Synchronized so that concurrent first calls create only one instance and one input.
     */
    public static synchronized ExternalInputAudioManager getInstance() {
        if (instance == null) {
            instance = new ExternalInputAudioManager();
        }
        return instance;
    }

        public static int getSampleRate() {
            return input.getSampleRate();
        }

        public static void setLogger(ExternalInputSource.LogCallback logCallback) {
            ExternalInputAudio.setLogger(logCallback);
        }

        public static int release() {
        input.release();
        return 0;
    }

        public static int setChannelCount(int count) {
            input.setChannelCount(count); // set audio channel count 1 or 2.
            return 0;
        }

        public static int configure(boolean disabled, int sampleRate, int channel) {
            input.configure(disabled, sampleRate, channel);
            return 0;
        }

        public static int setSampleRate(int sr) {
            input.setSampleRate(sr); // set audio sample rate (default 16000).
            return 0;
        }

        /**
         * Passes the input's code through unchanged: 0 stored, -1 refused, -2 still full after a
         * 10 ms wait.
         */
        public static int write(byte[] data, int frameSize) {
            return input.write(data); // write audio data to external audio buffer.
        }

    /**
     * Gives null when no buffer arrives within about 10 ms.
     */
    public ByteBuffer read() {
        return input.read();
    }

}
