/*
 * Exposes the external input audio to native code, with each method forwarding to the
 * ExternalInputAudioManager singleton.
 */
package audio.input;

import com.superrtc.CalledByNative;

import java.nio.ByteBuffer;

public class ExternalInputAudioBridge {
    private ExternalInputAudioManager manager;

    @CalledByNative
    public ExternalInputAudioBridge() {
        // Creating the singleton here also creates its audio input, which the static getters below
        // dereference.
        manager = ExternalInputAudioManager.getInstance();
    }

    @CalledByNative
    public int getChannelCount() {
        return ExternalInputAudioManager.getChannelCount();
    }

    @CalledByNative
    public ByteBuffer read() {
        return manager.read();
    }

    @CalledByNative
    public boolean isDisabled() {
        return ExternalInputAudioManager.isDisabled();
    }

    @CalledByNative
    public int getSampleRate() {
        return ExternalInputAudioManager.getSampleRate();
    }
}
