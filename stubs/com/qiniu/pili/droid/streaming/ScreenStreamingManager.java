// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * Screen push. Nothing is captured here; prepare() keeps the settings and reports READY, and no
 * push ever starts (the licence check never passes), so stopStreaming() has nothing to stop.
 */
public class ScreenStreamingManager {
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private AudioSourceCallback audioSourceCallback;
    private StreamStatusCallback statusCallback;
    private ScreenSetting screenSetting;
    private StreamingProfile profile;
    private boolean nativeLogging;
    private boolean streaming;

    public boolean prepare(Context context, ScreenSetting screenSetting, MicrophoneStreamingSetting microphoneSetting,
                           StreamingProfile profile) {
        this.screenSetting = screenSetting;
        this.profile = profile;
        if (stateListener != null) {
            stateListener.onStateChanged(StreamingState.READY, null);
        }
        return true;
    }

    public boolean stopStreaming() {
        boolean wasStreaming = streaming;
        streaming = false;
        return wasStreaming;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        stateListener = listener;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        sessionListener = listener;
    }

    public void setAudioSourceCallback(AudioSourceCallback callback) {
        audioSourceCallback = callback;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        nativeLogging = enabled;
    }
}
