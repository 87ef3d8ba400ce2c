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

    override fun setFocus(isOpen: Boolean) {}

    /**
     * Returns false like isStreaming, so a toggle never reports that streaming started.
     */
    override fun isStarted(): Boolean = false

    override fun isBeautyEnabled(): Boolean = false

    override fun pause() {}

    override fun isMuted(): Boolean {
        return false
    }

    override fun setFilterEnabled(isOpen: Boolean) {}

    override fun setMute(isMute: Boolean) {}

    override fun setMirror(isOpenMirror: Boolean) {}

    /**
     * A bitrate of 0 lets callers show a value without a null check.
     */
    override fun getState(): Int {
        return 0
    }

    override fun setOrientation(orientation: Int) {

    }

    override fun onTouch(e: MotionEvent?, viewGroup: ViewGroup?, view: android.view.View?) {}

    override fun isPushing(): Boolean = false

    override fun getFilter(): Boolean = false


    override fun startPublish(publishURLFromServer: String): Boolean {
        return false
    }

    override fun isFlashOn(): Boolean = false

    override fun toggleFlash() {}

    /**
     * audioMixListener is never called, so a caller waiting on it gets no callback.
     */
    override fun startAudioMixing(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {}

    override fun stop() {}

    override fun bindActivity(activity: Activity) {

    }

    override fun release() {}

    override fun setCallback(callBack: AuthCallback) {
    }

    override fun isFrontCamera(): Boolean {
        return false
    }

    /**
     * Also false, so this class reports neither streaming nor closed. Callers can't rely on
     * isCameraOpen alone to detect it.
     */
    override fun isCameraOpen(): Boolean = false

    /**
     * Both init methods drop their listeners, so no state or session event ever reaches them.
     */
    override fun startStreaming(
        mContext: Context,
        publishURL: String,
        width: Int, height: Int,
        mediaStreamingListener: StreamStateListener,
        streamSessionListener: StreamSessionListener, isDebug: Boolean
    ) {
    }

    override fun attachContext(context: Context) {
    }

    override fun setBitrate(i: Int) {}

    override fun switchCamera() {
    }

    override fun initialize(
        context: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        mStreamStateChangedListener: StreamStateListener,
        mStreamSessionListener: StreamSessionListener,
        isDebug: Boolean
    ) {

    }

    override fun isPreviewing(): Boolean {
        return false
    }

    override fun isStreaming(): Boolean {
        return false
    }

    override fun setProgress(pro: Int, max: Int) {}

    override fun startCamera() {}

    override fun destory() {}

    override fun isFlashAvailable(): Boolean {
        return false
    }

    override fun setVolume(pro: Int) {
    }

}
