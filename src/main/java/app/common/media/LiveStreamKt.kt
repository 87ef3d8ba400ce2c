/*
 * Exposes the shared streaming provider as top-level functions, which Java calls as static methods
 * of LiveStreamKt. Each function fetches StreamerProvider.getInstance() on every call, forwards
 * its arguments unchanged and returns the provider's result, so all state lives in the provider.
 * Each name maps to the provider call shown, which is not always a same-named one: getStatus
 * returns getMaxZoom, isPrepared and isPaused both return isMirrored, and release toggles audio
 * mixing.
 */
@file:JvmName("LiveStreamKt")

package app.common.media

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.streaming.StreamerProvider
import app.streaming.listener.AudioMixListener
import app.streaming.listener.AuthCallback
import app.streaming.listener.StreamSessionListener
import app.streaming.listener.StreamStateListener

fun stopStreaming() {
    StreamerProvider.getInstance().stopCameraStreaming()
}

/**
 * Returns whatever switchToCameraStreaming reports; isLiveActive is the screen-streaming
 * counterpart.
 */
fun isActive(): Boolean {
    return StreamerProvider.getInstance().switchToCameraStreaming()
}

fun release() {
    StreamerProvider.getInstance().toggleAudioMixing()
}

/**
 * Returns the result of stopAudioMixing, so each call goes through that stop.
 */
fun isRecording(): Boolean {
    return StreamerProvider.getInstance().stopAudioMixing()
}

fun isPrepared(): Boolean {
    return StreamerProvider.getInstance().isMirrored()
}

/**
 * Calls stopPlayback; camera streaming is stopped through stopStreaming instead.
 */
fun stopPush() {
    StreamerProvider.getInstance().stopPlayback()
}

/**
 * isOpen goes straight to setMute, and isMutedState reports isMuteOn.
 */
fun setMuted(isOpen: Boolean) {
    StreamerProvider.getInstance().setMute(isOpen)
}

fun setTorchOn(isOpen: Boolean) {
    StreamerProvider.getInstance().setTorchOn(isOpen)
}

fun setBeautyFilter(isOpen: Boolean) {
    StreamerProvider.getInstance().setBeautyFilter(isOpen)
}

fun startPush(publishURLFromServer: String): Boolean {
    return StreamerProvider.getInstance().startPublish(publishURLFromServer)
}

fun setCallback(callBack: AuthCallback) {
    StreamerProvider.getInstance().setCallback(callBack)
}

/**
 * The activity goes to toggleOrientation and is not kept here.
 */
fun bindActivity(activity: Activity) {
    StreamerProvider.getInstance().toggleOrientation(activity)
}

/**
 * Full teardown goes through the provider's destory, while release only toggles audio mixing.
 */
fun destroyPlayer() {
    StreamerProvider.getInstance().destory()
}

/**
 * Reads the provider's filter state through getFilter().
 */
fun isFilterEnabled(): Boolean {
    return StreamerProvider.getInstance().getFilter()
}

/**
 * Reports the provider's maximum zoom; isSupported reads isZoomSupported and setZoom passes a
 * level through.
 */
fun getStatus(): Int {
    return StreamerProvider.getInstance().getMaxZoom()
}

fun isTorchOn(): Boolean {
    return StreamerProvider.getInstance().isTorchOn()
}

fun isPaused(): Boolean {
    return StreamerProvider.getInstance().isMirrored()
}

fun isSupported(): Boolean {
    return StreamerProvider.getInstance().isZoomSupported()
}

/**
 * Hands the camera preview surface, the push_stream address, both listeners and the debug flag to
 * the provider's initialize, whereas initialize(context) below only calls initStreamingEnv.
 */
fun startStreaming(
    context: Context,
    mCameraPreviewSurfaceView: GLSurfaceView,
    push_stream: String,
    mediaStreamingListener: StreamStateListener,
    streamSessionListener: StreamSessionListener,
    isDebug: Boolean
) {
    StreamerProvider.getInstance().initialize(
        context,
        mCameraPreviewSurfaceView,
        push_stream,
        mediaStreamingListener,
        streamSessionListener,
        isDebug
    )
}

fun initialize(context: Context) {
    StreamerProvider.getInstance().initStreamingEnv(context)
}

/**
 * Prepares screen streaming of width by height to publishURL; isPublishing reports
 * isScreenStreaming.
 */
fun startPlayback(
    mContext: Context,
    publishURL: String,
    width: Int,
    height: Int,
    mediaStreamingListener: StreamStateListener,
    streamSessionListener: StreamSessionListener,
    isDebug: Boolean
) {
    StreamerProvider.getInstance().prepareScreenStreaming(
        mContext,
        publishURL,
        width,
        height,
        mediaStreamingListener,
        streamSessionListener,
        isDebug
    )
}

fun isPublishing(): Boolean {
    return StreamerProvider.getInstance().isScreenStreaming()
}

fun isMutedState(): Boolean {
    return StreamerProvider.getInstance().isMuteOn()
}

fun isRunning(): Boolean {
    return StreamerProvider.getInstance().isAudioMixPlaying()
}

/**
 * pauseLive maps to pause(). resumeLive() and resumeStream() call two different provider methods,
 * startCameraStreaming() and resume().
 */
fun pauseLive() {
    StreamerProvider.getInstance().pause()
}

fun resumeLive() {
    StreamerProvider.getInstance().startCameraStreaming()
}

fun resumeStream() {
    StreamerProvider.getInstance().resume()
}

fun setProgress(pro: Int, max: Int) {
    StreamerProvider.getInstance().setProgress(pro,max)
}

/**
 * Prepares mixing of the given file; isRunning reports isAudioMixPlaying and release toggles
 * mixing.
 */
fun startAudioMix(file: String, openPlayback: Boolean, audioMixListener: AudioMixListener) {
    StreamerProvider.getInstance().prepareAudioMixing(file, openPlayback, audioMixListener)
}

fun setOrientation(orientation: Int) {
    StreamerProvider.getInstance().setOrientation(orientation)
}

fun setMirror(isOpenMirror: Boolean) {
    StreamerProvider.getInstance().setMirror(isOpenMirror)
}

fun flipCamera() {
    StreamerProvider.getInstance().flipCamera()
}

fun setVolume(pro: Int) {
    StreamerProvider.getInstance().setVolume(pro)
}

fun setZoom(i: Int) {
    StreamerProvider.getInstance().setZoom(i)
}

/**
 * A null event, container or view is passed to onTouch as it is, with no check here.
 */
fun handleTouch(e: MotionEvent?, viewGroup: ViewGroup?, view: View?) {
    StreamerProvider.getInstance().onTouch(e , viewGroup , view)
}

fun isLiveActive(): Boolean {
    return StreamerProvider.getInstance().switchToScreenStreaming()
}
