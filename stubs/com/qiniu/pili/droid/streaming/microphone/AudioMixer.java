// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming.microphone), which needs native code; called members only.
package com.qiniu.pili.droid.streaming.microphone;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;

/**
 * Background music mixed into the push. No audio is decoded here: it keeps the file, the running
 * state, the position and the volumes.
 */
public class AudioMixer {
    private OnAudioMixListener listener;
    private String file;
    private boolean loop;
    private boolean running;
    private float position;
    private float micVolume = 1f;
    private float musicVolume = 1f;

    public void setOnAudioMixListener(OnAudioMixListener listener) {
        this.listener = listener;
    }

    public void setFile(String path, boolean loop) throws IOException {
        if (path == null || !new File(path).isFile()) {
            throw new FileNotFoundException(path);
        }
        file = path;
        this.loop = loop;
        position = 0f;
    }

    public boolean play() {
        if (file == null) {
            return false;
        }
        running = true;
        return true;
    }

    public boolean pause() {
        if (!running) {
            return false;
        }
        running = false;
        return true;
    }

    public boolean stop() {
        if (file == null) {
            return false;
        }
        running = false;
        position = 0f;
        if (listener != null) {
            listener.onStatusChanged(OnAudioMixListener.MixStatus.Finish);
        }
        return true;
    }

    public boolean isRunning() {
        return running;
    }

    public boolean seek(float fraction) {
        if (file == null || fraction < 0f || fraction > 1f) {
            return false;
        }
        position = fraction;
        return true;
    }

    public void setVolume(float micVolume, float musicVolume) {
        this.micVolume = micVolume;
        this.musicVolume = musicVolume;
    }
}
