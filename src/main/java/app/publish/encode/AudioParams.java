/*
 * An immutable value with all three fixed at construction. getChannels and getChannelCount return
 * the same field. For example, 44100 Hz stereo at 128 kbit/s is new AudioParams(44100, 2, 128000).
 */
package app.publish.encode;

/** The audio a stream carries: sample rate (Hz), channel count and bitrate (bit/s). */
public class AudioParams {
    private final int sampleRate;
    private final int channels;
    private final int bitrate;

    public AudioParams(int sampleRate, int channels, int bitrate) {
        this.sampleRate = sampleRate;
        this.channels = channels;
        this.bitrate = bitrate;
    }

    public int getSampleRate() {
        return sampleRate;
    }

    public int getChannels() {
        return channels;
    }

    public int getChannelCount() {
        return channels;
    }

    public int getBitrate() {
        return bitrate;
    }
}
