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
    fun isStarted(): Boolean

    /**
     * Spelled destory, and implementations override it under that exact name.
     */
    fun destory()

    /**
     * 播放录音文件
     */
    fun startAudioMixing(filePath: String, openPlayback: Boolean, audioMixListener: AudioMixListener)

    fun setFilterEnabled(isOpen: Boolean)

    /**
     * 读取P帧状态
     */
    fun isPreviewing(): Boolean

    /**
     * 镜像
     */
    fun setMirror(isOpenMirror: Boolean)

    /**
     * EmptyStreamer answers false here, so callers that check isBeautyEnabled do nothing when no real
     * streamer is installed.
     */
    fun isBeautyEnabled(): Boolean

    /**
     * 是否推流中
     */
    fun isStreaming(): Boolean

    /**
     * 水印参数传值
     */
    fun startCamera()

    fun pause()

    /**
     * Takes the publish URL and size directly. initialize binds a GLSurfaceView preview
     * instead, and both take the same two listeners.
     */
    fun startStreaming(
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
    fun setFocus(isOpen: Boolean)

    /**
     * 水印返回值
     */
    fun setVolume(pro: Int)

    fun stop()

    /**
     * 开始录屏
     */
    fun bindActivity(activity: Activity)

    /**
     * Counterpart of bindActivity, which needs an Activity. This one takes nothing.
     */
    fun release()

    fun initialize(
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
    fun getState(): Int

    /**
     * 静音
     */
    fun setMute(isMute: Boolean)

    /**
     * 缩放
     */
    fun onTouch(e: MotionEvent?, viewGroup: ViewGroup?, view: View?)

    /**
     * Goes with pause and resume.
     */
    fun isPushing(): Boolean

    /**
     * 重连
     */
    fun startPublish(publishURLFromServer: String): Boolean

    /**
     * 认证回调
     */
    fun setCallback(callBack: AuthCallback)

    /**
     * 截屏
     */
    fun switchCamera()

    /**
     * 停止
     */
    fun isMuted(): Boolean

    /**
     * 上下翻转
     */
    fun setBitrate(i: Int)

    /**
     * 旋转直播,横竖方向
     */
    fun setOrientation(orientation: Int)

    /**
     * 启动
     */
    fun attachContext(context: Context)

    /**
     * 建立连接
     */
    fun isFlashAvailable(): Boolean

    fun resume()

    fun isFrontCamera(): Boolean

    /**
     * 焦点调整
     */
    fun setProgress(pro: Int, max: Int)

    /**
     * 获取滤镜状态
     */
    fun getFilter(): Boolean

    /**
     * 是否关闭
     */
    fun isCameraOpen(): Boolean

    /**
     * 是否开启了闪光灯
     */
    fun isFlashOn(): Boolean

    /**
     * 关闭闪光灯
     */
    fun toggleFlash()


}
