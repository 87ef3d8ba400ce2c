/*
 * Drives one Aliyun render view, and the audio focus around it, from a singleton object. init
 * stores the context and view and configures the player, and the playback methods then forward to
 * that view, skipping the view call while none is set. play and resume request audio focus first,
 * while stopAll, releaseAll and abandonAudioFocus give it back.
 */
package app.common.media

import android.content.Context
import android.media.AudioManager
import com.aliyun.player.IPlayer
import com.aliyun.player.source.UrlSource
import com.talvaza.forum.wedgit.playvideo.AliyunRenderView
import shared.toolkit.util.AppContext

/**
 * 播放器控制器
 */
object PlayerController {

    /**
     * Lets Java callers reach the object as PlayerController.instance.
     */
    @JvmField
    val instance: PlayerController = this

    /**
     * Set by init; play reads it directly, so calling play before init throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mContext: Context
    private var renderView: AliyunRenderView? = null
    private var audioManager: AudioManager? = null
    private var audioFocusListener: AudioFocusListener? = null

    /**
     * 播放器控制器释放播放释放音频焦点
     */
    fun releaseAll() {
        pausePlayer()
        renderView?.release()
        abandonAudioFocus()
    }

    /**
     * 请求音频焦点
     */
    fun requestAudioFocus(mContext: Context) {
        try {
            // The manager is created once, and the listener is recreated after abandonAudioFocus
            // clears it.
            if (audioManager == null) {
                audioManager = mContext.getSystemService(Context.AUDIO_SERVICE) as AudioManager
            }
            if (audioFocusListener == null) {
                audioFocusListener = AudioFocusListener()
            }
            // Transient focus is requested only while other music is playing; otherwise no request
            // is made.
            if (audioManager != null && audioManager!!.isMusicActive) {
                audioManager!!.requestAudioFocus(
                    audioFocusListener,
                    AudioManager.STREAM_MUSIC,
                    AudioManager.AUDIOFOCUS_GAIN_TRANSIENT
                )
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    //初始化播放器
    fun init(
        mContext: Context?,
        mAliyunRenderView: AliyunRenderView,
        scaleMode: IPlayer.ScaleMode,
        isRepeat: Boolean
    ) {
        // A null context throws before any field changes, leaving an earlier view in place.
        if (mContext!=null){
            this.mContext = mContext
            renderView = mAliyunRenderView
            mAliyunRenderView.initPlayer(mContext)
            mAliyunRenderView.setSurfaceType(AliyunRenderView.SurfaceType.SURFACE_VIEW)
            mAliyunRenderView.setScaleModel(scaleMode)
            mAliyunRenderView.setLoop(isRepeat)
        }else{
            throw java.lang.NullPointerException()
        }
    }

    /**
     * @param cache 是否清除缓存
     */
    fun pauseWithCache(cache: Boolean) {
        if (cache) {
            renderView?.clearCache()
        }
    }

    fun stopAll() {
        renderView?.stop()
        abandonAudioFocus()
    }

    fun abandonAudioFocus() {
        if (audioManager != null) {
            audioManager!!.abandonAudioFocus(audioFocusListener)
        }
        // Cleared even without a manager, so the next requestAudioFocus builds a fresh listener.
        audioFocusListener = null
    }

    fun resumePlay() {
        renderView?.start()
    }

    fun play(aliyunLocalSource: UrlSource?) {
        requestAudioFocus(mContext)
        // Auto-play is forced on, so playback starts once prepared.
        renderView?.setAutoPlay(true)
        renderView?.setDataSource(aliyunLocalSource)
        renderView?.prepare()
    }

    fun pause() {
        renderView?.pause()
    }

    fun setAutoPlay(autoPlay: Boolean) {
        renderView?.setAutoPlay(autoPlay)
    }

    /** Hands the source to the view and prepares it; with auto-play on, it plays once prepared. */
    fun setDataSource(source: UrlSource?) {
        renderView?.setDataSource(source)
        renderView?.prepare()
    }

    fun resume() {
        //恢复播放
        try {
            // If init never ran, reading the lateinit field throws here, the catch logs it and
            // focus is skipped, but resume still reaches the view.
            if (mContext == null) {
                mContext = AppContext.getTopActivity()
            }
            requestAudioFocus(mContext)
        } catch (e: Exception) {
            e.printStackTrace()
        }
        renderView?.resume()
    }

    //暂停播放
    fun pausePlayer() {
        renderView?.pause()
    }
}
