// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

import android.content.Context;
import android.opengl.GLSurfaceView;
import android.view.View;
import android.view.ViewGroup;

import com.qiniu.pili.droid.streaming.microphone.AudioMixer;

/**
 * Camera push. There is no camera or encoder here: settings are kept, resume() reports READY once
 * prepared, and startStreaming() refuses because the licence check ({@link StreamingEnv}) never
 * passes.
 */
public class MediaStreamingManager {
    private final Context context;
    private final GLSurfaceView preview;
    private final AVCodecType codecType;
    private final AudioMixer audioMixer = new AudioMixer();
    private CameraStreamingSetting cameraSetting;
    private MicrophoneStreamingSetting microphoneSetting;
    private StreamingProfile profile;
    private StreamingStateChangedListener stateListener;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private AudioSourceCallback audioSourceCallback;
    private StreamingPreviewCallback previewCallback;
    private SurfaceTextureCallback surfaceTextureCallback;
    private CameraStreamingSetting.VIDEO_FILTER_TYPE filterType;
    private boolean prepared;
    private boolean streaming;
    private boolean playback;
    private boolean torchOn;
    private boolean muted;
    private boolean previewMirror;
    private boolean encodingMirror;
    private boolean autoRefreshOverlay;
    private boolean nativeLogging;
    private int zoom;

    public MediaStreamingManager(Context context, GLSurfaceView preview, AVCodecType codecType) {
        this.context = context;
        this.preview = preview;
        this.codecType = codecType;
    }

    public boolean prepare(CameraStreamingSetting cameraSetting, MicrophoneStreamingSetting microphoneSetting,
                           StreamingProfile profile) {
        this.cameraSetting = cameraSetting;
        this.microphoneSetting = microphoneSetting;
        this.profile = profile;
        this.filterType = cameraSetting.videoFilter;
        prepared = true;
        return true;
    }

    /**
     * READY is sent at once from this call and no camera is opened. The SDK opens the camera first
     * and reports its states later.
     */
    public boolean resume() {
        if (prepared && stateListener != null) {
            stateListener.onStateChanged(StreamingState.READY, null);
        }
        return prepared;
    }

    public void pause() {
        streaming = false;
    }

    public void destroy() {
        prepared = false;
        streaming = false;
    }

    /** Refused without a licence, and there is none. */
    public boolean startStreaming() {
        if (!prepared || !StreamingEnv.isAuthorized()) {
            return false;
        }
        streaming = true;
        return true;
    }

    public boolean stopStreaming() {
        boolean wasStreaming = streaming;
        streaming = false;
        return wasStreaming;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public void notifyActivityOrientationChanged() {
    }

    public AudioMixer getAudioMixer() {
        return audioMixer;
    }

    public boolean startPlayback() {
        playback = true;
        return true;
    }

    public void stopPlayback() {
        playback = false;
    }

    /**
     * The maximum here is always 0, so every zoom value becomes 0.
     */
    public void setZoomValue(int zoom) {
        this.zoom = Math.max(0, Math.min(zoom, getMaxZoom()));
    }

    /** No camera here, so no zoom. */
    public boolean isZoomSupported() {
        return false;
    }

    public int getMaxZoom() {
        return 0;
    }

    public boolean turnLightOn() {
        torchOn = true;
        return true;
    }

    public boolean turnLightOff() {
        torchOn = false;
        return true;
    }

    public void mute(boolean mute) {
        muted = mute;
    }

    /**
     * No camera is switched here: only the stored id changes, and CAMERA_SWITCHED is sent at once
     * from this call.
     */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID facing) {
        if (cameraSetting != null) {
            cameraSetting.setCameraId(facing == CameraStreamingSetting.CAMERA_FACING_ID.CAMERA_FACING_FRONT ? 1 : 0);
        }
        if (stateListener != null) {
            stateListener.onStateChanged(StreamingState.CAMERA_SWITCHED, null);
        }
        return true;
    }

    public void setVideoFilterType(CameraStreamingSetting.VIDEO_FILTER_TYPE type) {
        filterType = type;
    }

    public boolean setPreviewMirror(boolean mirror) {
        previewMirror = mirror;
        return true;
    }

    public boolean setEncodingMirror(boolean mirror) {
        encodingMirror = mirror;
        return true;
    }

    public void setFocusAreaIndicator(ViewGroup group, View indicator) {
    }

    /**
     * A tap does nothing here, whereas the SDK focuses the camera at the tapped point.
     */
    public void doSingleTapUp(int x, int y) {
    }

    public void setAutoRefreshOverlay(boolean enabled) {
        autoRefreshOverlay = enabled;
    }

    public void setNativeLoggingEnabled(boolean enabled) {
        nativeLogging = enabled;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        statusCallback = callback;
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

    public void setStreamingPreviewCallback(StreamingPreviewCallback callback) {
        previewCallback = callback;
    }

    public void setSurfaceTextureCallback(SurfaceTextureCallback callback) {
        surfaceTextureCallback = callback;
    }
}
