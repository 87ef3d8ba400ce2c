/*
 * Lets any thread ask to open or stop an audio source through static setters, while the thread
 * that reads audio applies those requests at the start of each readChannel call. Requests live in
 * static fields shared by every instance, and only the latest open or stop survives. Each instance
 * owns its own WAV and decoder sources and reads from whichever one last accepted the path.
 */
package audio.source;

import java.nio.ByteBuffer;

import javax.annotation.Nonnull;

public class ExternalAudioSource {
    private static final int DEFAULT_DELAY_MS = 50;

    private static final String TAG = "ExternalAudioSource";

    private static String sourcePath;

    private static int loopCount;

    /**
     * sourcePath and loopCount are written before this volatile flag is set, so a reader that sees
     * it true also sees them.
     */
    private static volatile boolean pendingOpen;

    private static volatile boolean pendingRelease;

    private static volatile boolean doubleBuffered;

    private static int delayMs = DEFAULT_DELAY_MS;

    private AudioSource current;

    /**
     * Order matters: the first source whose supportsSource accepts the path is used, and
     * DecoderSource accepts every path.
     */
    private AudioSource[] sources = new AudioSource[2];

    public static int setDelayMs(int delayMilliSeconds) {
        delayMs = delayMilliSeconds; // set audio delay, default is 50.
        return 0;
    }
    /**
     * Init sources
     */
    public ExternalAudioSource() {
        sources[0] = new WavSource();
        sources[1] = new DecoderSource();

        current = sources[0];
    }

    /**
     * Check pending changes and apply the latest changes
     */
    private void applyPendingChanges() {
        if (pendingOpen) {
            pendingOpen = false;

            // The previous source is released before the next is opened, even when the same one is
            // picked again.
            current.release();
            // look up appropriate audio source
            for (AudioSource next: sources) {
                if (next.supportsSource(sourcePath)) {
                    current = next;
                    break;
                }
            }
            current.open2(sourcePath, loopCount, doubleBuffered);
        }
        // Checked after the open, so a stop that arrives between the two checks releases the
        // source just opened.
        if (pendingRelease) {
            pendingRelease = false;
            current.release();
        }
    }

    /**
     * Set logger static
     * @param logCallback Logging callback interface
     */
    static public void setLogger(AudioSource.LogCallback logCallback) {
        WavSource.setLogger(logCallback);
        DecoderSource.setLogger(logCallback);
    }

    /**
     * Reset the audio source
     */
    public static void reset() {
        sourcePath = null;
        loopCount = 0;
        pendingOpen = false;
        pendingRelease = true;
        doubleBuffered = false;
        delayMs = DEFAULT_DELAY_MS;
    }

    /**
     * Clears any pending release so the open is not undone on the next read.
     */
    public static int setSource(@Nonnull String url, int loopTimes, boolean doubleBuffered) {
        sourcePath = url;
        loopCount = loopTimes;
        pendingRelease = false;
        pendingOpen = true;
        ExternalAudioSource.doubleBuffered = doubleBuffered;
        return 0;
    }

    public static int stop() {
        // A stop before the open is applied cancels the open. Either way, the current source is
        // released on the next read.
        pendingOpen = false;
        pendingRelease = true;
        return 0;
    }


    public int getChannelCount() {
        return current.getChannelCount();
    }

    /**
     * Indices other than 0 and 1 give null; null can also mean the source has no data ready.
     */
    public ByteBuffer readChannel(int index) {
        applyPendingChanges();
        if (index == 0) {
            return current.readFirstChannel();
        }
        else if (index == 1) {
            return current.readSecondChannel();
        }
        return null;
    }

    public int getSampleRate() {
        return current.getSampleRate();
    }

    public int getDelayMs() {
        return delayMs;
    }
}
