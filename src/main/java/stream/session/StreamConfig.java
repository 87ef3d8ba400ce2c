/*
 * Holds the audio parameters a push stream is encoded with, in a final field the constructor sets
 * once.
 */
package stream.session;

import app.publish.encode.AudioParams;

/** What a push stream is encoded with. */
public class StreamConfig {
    private final AudioParams audioParams;

    public StreamConfig(AudioParams audioParams) {
        this.audioParams = audioParams;
    }

    public AudioParams getAudioParams() {
        return audioParams;
    }
}
