/*
 * Implements every LiveStreamer method as a no-op that gives fixed answers. Each Boolean method
 * returns false, getMaxZoom returns 0, and each Unit method ignores its arguments.
 * StreamerProvider returns a new instance of it when no provider is set.
 */
package app.streaming

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.ViewGroup
import app.streaming.listener.AudioMixListener
import app.streaming.listener.AuthCallback
import app.streaming.listener.StreamSessionListener
import app.streaming.listener.StreamStateListener

// 空实现去除判空条件
class EmptyStreamer : LiveStreamer {

    override fun resume() {}

    override fun setBeautyFilter(isOpen: Boolean) {}

    /**
     * Returns false like switchToCameraStreaming, so a switch never reports that it succeeded.
     */
    override fun switchToScreenStreaming(): Boolean = false

    override fun switchToCameraStreaming(): Boolean = false

    override fun pause() {}

    /**
     * Returns false, so a caller that checks the result sees the stop as not having happened.
     */
    override fun stopCameraStreaming(): Boolean {
        return false
    }

    override fun setTorchOn(isOpen: Boolean) {}

    override fun setMute(isMute: Boolean) {}

    override fun setMirror(isOpenMirror: Boolean) {}

    /**
     * A maximum zoom of 0 lets callers show a value without a null check.
     */
    override fun getMaxZoom(): Int {
        return 0
    }

    override fun setOrientation(orientation: Int) {

    }

    override fun onTouch(e: MotionEvent?, viewGroup: ViewGroup?, view: android.view.View?) {}

    override fun isMirrored(): Boolean = false

    override fun getFilter(): Boolean = false


    /**
     * Nothing is published here, and the false return tells callers the publish or reconnect did
     * not start.
     */
    override fun startPublish(publishURLFromServer: String): Boolean {
        return false
    }

    override fun isScreenStreaming(): Boolean = false

    override fun flipCamera() {}

    /**
     * The file is not loaded and audioMixListener is never called.
     */
    override fun prepareAudioMixing(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {}

    override fun stopPlayback() {}

    override fun toggleOrientation(activity: Activity) {

    }

    override fun toggleAudioMixing() {}

    /**
     * The callback is dropped, so no auth result ever reaches it.
     */
    override fun setCallback(callBack: AuthCallback) {
    }

    override fun isMuteOn(): Boolean {
        return false
    }

    /**
     * Also false, so this class reports the torch as off. Callers can't rely on isTorchOn alone to
     * detect it.
     */
    override fun isTorchOn(): Boolean = false

    /**
     * Neither the state listener nor the session listener is stored, so neither ever receives a
     * stream event.
     */
    override fun prepareScreenStreaming(
        mContext: Context,
        publishURL: String,
        width: Int, height: Int,
        mediaStreamingListener: StreamStateListener,
        streamSessionListener: StreamSessionListener, isDebug: Boolean
    ) {
    }

    override fun initStreamingEnv(context: Context) {
    }

    override fun setZoom(i: Int) {}

    override fun startCameraStreaming() {
    }

    /**
     * The preview surface view is left untouched, so nothing is drawn into it.
     */
    override fun initialize(
        context: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        mStreamStateChangedListener: StreamStateListener,
        mStreamSessionListener: StreamSessionListener,
        isDebug: Boolean
    ) {

    }

    /**
     * Agrees with getMaxZoom returning 0, so zoom controls read as unavailable.
     */
    override fun isZoomSupported(): Boolean {
        return false
    }

    override fun stopAudioMixing(): Boolean {
        return false
    }

    override fun setProgress(pro: Int, max: Int) {}

    override fun restartPlayback() {}

    override fun destory() {}

    /**
     * Stays false even after toggleAudioMixing, because no mixing state is kept.
     */
    override fun isAudioMixPlaying(): Boolean {
        return false
    }

    override fun setVolume(pro: Int) {
    }

}
