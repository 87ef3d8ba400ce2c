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
     * 开始&停止推流
     */
    fun toggleStreaming(): Boolean

    /**
     * Spelled destory, and implementations override it under that exact name.
     */
    fun destory()

    /**
     * 播放录音文件
     */
    fun startAudioMix(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener)

    fun setFlashOpen(isOpen: Boolean)

    /**
     * 读取P帧状态
     */
    fun readPFrameState(): Boolean

    /**
     * 镜像
     */
    fun setMirror(isOpenMirror: Boolean)

    /**
     * EmptyStreamer answers false here, so callers that check isReady do nothing when no real
     * streamer is installed.
     */
    fun isReady(): Boolean

    /**
     * 是否推流中
     */
    fun isStreaming(): Boolean

    /**
     * 水印参数传值
     */
    fun setWatermarkParams()

    fun pause()

    /**
     * Takes the publish URL and size directly. initCameraStreaming binds a GLSurfaceView preview
     * instead, and both take the same two listeners.
     */
    fun initStreaming(
        mContext: Context,
        publishURL: String,
        width: Int,
        height: Int,
        mediaStreamingListener: StreamStateListener,
        streamSessionListener: StreamSessionListener,
        isDebug: Boolean
    )

    /**
     * 自动重连
     */
    fun setAutoReconnect(isOpen: Boolean)

    /**
     * 水印返回值
     */
    fun setWatermarkProgress(pro: Int)

    fun reset()

    /**
     * 开始录屏
     */
    fun startScreenRecord(activity: Activity)

    /**
     * Counterpart of startScreenRecord, which needs an Activity. This one takes nothing.
     */
    fun stopScreenRecord()

    fun initCameraStreaming(
        context: Context,
        mCameraPreviewSurfaceView: GLSurfaceView,
        publishURLFromServer: String,
        mStreamStateChangedListener: StreamStateListener,
        mStreamSessionListener: StreamSessionListener,
        isDebug: Boolean
    )

    /**
     * bitrate
     */
    fun getBitrate(): Int

    /**
     * 静音
     */
    fun setMute(isMute: Boolean)

    /**
     * 缩放
     */
    fun zoom(e: MotionEvent?, viewGroup: ViewGroup?, view: View?)

    /**
     * Goes with pause and resume.
     */
    fun isPaused(): Boolean

    /**
     * 重连
     */
    fun reconnect(publishURLFromServer: String): Boolean

    /**
     * 认证回调
     */
    fun setAuthCallback(callBack: AuthCallback)

    /**
     * 截屏
     */
    fun screenshot()

    /**
     * 停止
     */
    fun stopStreaming(): Boolean

    /**
     * 上下翻转
     */
    fun flip(i: Int)

    /**
     * 旋转直播,横竖方向
     */
    fun setOrientation(orientation: Int)

    /**
     * 启动
     */
    fun start(context: Context)

    /**
     * 建立连接
     */
    fun connect(): Boolean

    fun resume()

    fun isConnected(): Boolean

    /**
     * 焦点调整
     */
    fun adjustFocus(pro: Int, max: Int)

    /**
     * 获取滤镜状态
     */
    fun getFilter(): Boolean

    /**
     * 是否关闭
     */
    fun isClosed(): Boolean

    /**
     * 是否开启了闪光灯
     */
    fun isFlashOn(): Boolean

    /**
     * 关闭闪光灯
     */
    fun turnOffFlash()


}
