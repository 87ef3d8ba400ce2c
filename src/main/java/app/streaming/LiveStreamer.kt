package app.streaming

import android.app.Activity
import android.content.Context
import android.opengl.GLSurfaceView
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import app.streaming.listener.AudioMixListener
import app.streaming.listener.AuthCallback
import app.streaming.listener.StreamSessionListener
import app.streaming.listener.StreamStateListener

/**
 * 可拓展到不同厂商的实现
 */
interface LiveStreamer {

    /**
     * 从摄像头推流切到录屏推流
     */
    fun switchToScreenStreaming(): Boolean

    /**
     * Spelled destory, and implementations override it under that exact name.
     */
    fun destory()

    /**
     * 载入混音文件，播放由toggleAudioMixing切换
     */
    fun prepareAudioMixing(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener)

    /**
     * 闪光灯
     */
    fun setTorchOn(isOpen: Boolean)

    /**
     * 是否支持缩放
     */
    fun isZoomSupported(): Boolean

    /**
     * 镜像
     */
    fun setMirror(isOpenMirror: Boolean)

    /**
     * Moves from screen push back to camera push. EmptyStreamer answers false here, so callers that
     * check switchToCameraStreaming do nothing when no real streamer is installed.
     */
    fun switchToCameraStreaming(): Boolean

    /**
     * 停止混音
     */
    fun stopAudioMixing(): Boolean

    /**
     * 重新开始返听
     */
    fun restartPlayback()

    fun pause()

    /**
     * Prepares screen push. Takes the publish URL and size directly. initialize binds a
     * GLSurfaceView preview instead, and both take the same two listeners.
     */
    fun prepareScreenStreaming(
        mContext: Context,
        publishURL: String,
        width: Int,
        height: Int,
        mediaStreamingListener: StreamStateListener,
        streamSessionListener: StreamSessionListener,
        isDebug: Boolean
    )

    /**
     * 美颜滤镜
     */
    fun setBeautyFilter(isOpen: Boolean)

    /**
     * 混音音量
     */
    fun setVolume(pro: Int)

    /**
     * 停止返听
     */
    fun stopPlayback()

    /**
     * 横竖屏切换
     */
    fun toggleOrientation(activity: Activity)

    /**
     * 混音播放&暂停
     */
    fun toggleAudioMixing()

    fun initialize(
        context: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        mStreamStateChangedListener: StreamStateListener,
        mStreamSessionListener: StreamSessionListener,
        isDebug: Boolean
    )

    /**
     * 最大缩放值
     */
    fun getMaxZoom(): Int

    /**
     * 静音
     */
    fun setMute(isMute: Boolean)

    /**
     * 点击对焦
     */
    fun onTouch(e: MotionEvent?, viewGroup: ViewGroup?, view: View?)

    /**
     * 是否镜像
     */
    fun isMirrored(): Boolean

    /**
     * 重连
     */
    fun startPublish(publishURLFromServer: String): Boolean

    /**
     * 认证回调
     */
    fun setCallback(callBack: AuthCallback)

    /**
     * 开始摄像头推流
     */
    fun startCameraStreaming()

    /**
     * 停止摄像头推流
     */
    fun stopCameraStreaming(): Boolean

    /**
     * 缩放
     */
    fun setZoom(i: Int)

    /**
     * 旋转直播,横竖方向
     */
    fun setOrientation(orientation: Int)

    /**
     * 初始化推流环境
     */
    fun initStreamingEnv(context: Context)

    /**
     * 是否在播放混音
     */
    fun isAudioMixPlaying(): Boolean

    fun resume()

    /**
     * 是否静音
     */
    fun isMuteOn(): Boolean

    /**
     * 混音进度
     */
    fun setProgress(pro: Int, max: Int)

    /**
     * 获取滤镜状态
     */
    fun getFilter(): Boolean

    /**
     * 是否开启了闪光灯
     */
    fun isTorchOn(): Boolean

    /**
     * 是否在录屏推流
     */
    fun isScreenStreaming(): Boolean

    /**
     * 切换前后摄像头
     */
    fun flipCamera()


}
