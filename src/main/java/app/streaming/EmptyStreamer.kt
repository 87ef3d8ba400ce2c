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

    override fun setAutoReconnect(isOpen: Boolean) {}

    /**
     * Returns false like isStreaming, so a toggle never reports that streaming started.
     */
    override fun toggleStreaming(): Boolean = false

    override fun isReady(): Boolean = false

    override fun pause() {}

    override fun stopStreaming(): Boolean {
        return false
    }

    override fun setFlashOpen(isOpen: Boolean) {}

    override fun setMute(isMute: Boolean) {}

    override fun setMirror(isOpenMirror: Boolean) {}

    /**
     * A bitrate of 0 lets callers show a value without a null check.
     */
    override fun getBitrate(): Int {
        return 0
    }

    override fun setOrientation(orientation: Int) {

    }

    override fun zoom(e: MotionEvent?, viewGroup: ViewGroup?, view: android.view.View?) {}

    override fun isPaused(): Boolean = false

    override fun getFilter(): Boolean = false


    override fun reconnect(publishURLFromServer: String): Boolean {
        return false
    }

    override fun isFlashOn(): Boolean = false

    override fun turnOffFlash() {}

    /**
     * audioMixListener is never called, so a caller waiting on it gets no callback.
     */
    override fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {}

    override fun reset() {}

    override fun startScreenRecord(activity: Activity) {

    }

    override fun stopScreenRecord() {}

    override fun setAuthCallback(callBack: AuthCallback) {
    }

    override fun isConnected(): Boolean {
        return false
    }

    /**
     * Also false, so this class reports neither streaming nor closed. Callers can't rely on
     * isClosed alone to detect it.
     */
    override fun isClosed(): Boolean = false

    /**
     * Both init methods drop their listeners, so no state or session event ever reaches them.
     */
    override fun initStreaming(
        mContext: Context,
        publishURL: String,
        width: Int, height: Int,
        mediaStreamingListener: StreamStateListener,
        streamSessionListener: StreamSessionListener, isDebug: Boolean
    ) {
    }

    override fun start(context: Context) {
    }

    override fun flip(i: Int) {}

    override fun screenshot() {
    }

    override fun initCameraStreaming(
        context: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        mStreamStateChangedListener: StreamStateListener,
        mStreamSessionListener: StreamSessionListener,
        isDebug: Boolean
    ) {

    }

    override fun readPFrameState(): Boolean {
        return false
    }

    override fun isStreaming(): Boolean {
        return false
    }

    override fun adjustFocus(pro: Int, max: Int) {}

    override fun setWatermarkParams() {}

    override fun destory() {}

    override fun connect(): Boolean {
        return false
    }

    override fun setWatermarkProgress(pro: Int) {
    }

}
