/*
 * Drives one shared Aliyun live-shift player: init() builds it with its listeners, playUrl() loads
 * and prepares a stream, and the prepared callback hides the progress bar and starts playback.
 * StateChangedListener copies each reported state into state, which pauseAndRelease() and
 * resumeIfNeeded() read to decide whether to act. Audio focus is requested before starting and
 * abandoned when pausing or releasing. init() must run before resumeIfNeeded(), since mContext is
 * lateinit and reading it earlier throws.
 */
package app.common.media

import android.app.ActivityManager
import android.content.Context
import android.view.View
import android.widget.ProgressBar
import com.aliyun.player.AliLiveShiftPlayer
import com.aliyun.player.IPlayer
import com.aliyun.player.LiveShiftPlayerImpl
import com.aliyun.player.source.LiveShift
import java.math.BigDecimal

object LivePlayerManager {
    /**
     * Last state reported by the player; it stays 0 until the first state callback arrives.
     */
    private var state: Int = 0
    private lateinit var mContext: Context

    private var player: AliLiveShiftPlayer? = null
    fun release() {
        PlayerController.abandonAudioFocus()
        if (player != null) {
            player?.stop()
            player?.release()
        }
        player = null
    }

    fun divideScaled(valueOne: Int, valueTwo: Int, scale: Int): Double {
        var bigValue: Double? = null
        if (scale < 0) {
            throw IllegalArgumentException(
                    "The scale must be a positive integer or zero")
        }
        val b1 = BigDecimal(valueOne.toDouble().toString())
        val b2 = BigDecimal(valueTwo.toDouble().toString())
        // Both ints pass through their decimal string form and are divided at the given scale with
        // half-up rounding, e.g. (1, 3, 2) gives 0.33 and (2, 3, 2) gives 0.67; a zero divisor
        // makes BigDecimal throw ArithmeticException.
        bigValue = b1.divide(b2, scale, BigDecimal.ROUND_HALF_UP).toDouble()
        return bigValue.toDouble()
    }

    fun init(context: Context?, mode: IPlayer.ScaleMode?, progressBar: ProgressBar?): AliLiveShiftPlayer? {
        // A null context throws here, before any player is built.
        mContext = context!!
        player = LiveShiftPlayerImpl(mContext)
        player?.setAutoPlay(true)
        player?.setScaleMode(mode)
        player?.setOnPreparedListener(LivePreparedListener(progressBar))
        player?.setOnRenderingStartListener(RenderingStartListener.instance)
        player?.setOnStateChangedListener(StateChangedListener())
        player?.setOnLoadingStatusListener(LoadingStatusListener(progressBar))
        return player
    }

    class LivePreparedListener(private val progressBar: ProgressBar?) : IPlayer.OnPreparedListener {
        override fun onPrepared() {
            progressBar?.visibility = View.GONE
            // Passing false makes resumeIfNeeded start the player whatever state it is in.
            resumeIfNeeded(false)
        }
    }

    fun isServiceRunning(mContext: Context, serviceName: String): Boolean {
        var isRunning = false
        val activityManager = mContext
                .getSystemService(Context.ACTIVITY_SERVICE) as ActivityManager
        // Only the first 40 running services are checked, by exact class-name match.
        val serviceList = activityManager
                .getRunningServices(40)
        if (serviceList.size <= 0) {
            return false
        }
        for (i in serviceList.indices) {
            if (serviceList[i].service.className == serviceName) {
                isRunning = true
                break
            }
        }
        return isRunning
    }

    fun pauseAndRelease() {
        // Pauses only from the started state; the player object is kept, and release() is what
        // frees it.
        if (state == IPlayer.started) {
            player?.pause()
        }

        PlayerController.abandonAudioFocus()
    }

    fun playUrl(liveUrl: String?) {
        val mLiveShiftSource = LiveShift()
        mLiveShiftSource.setUrl(liveUrl)
        player?.setAutoPlay(true)
        player?.setDataSource(mLiveShiftSource)
        player?.prepare()
    }


    fun resumeIfNeeded(hasCon: Boolean) {
        // Starts when the last state was paused or when hasCon is false; with hasCon true and any
        // other state it does nothing.
        if (state == IPlayer.paused || !hasCon) {
            PlayerController.requestAudioFocus(mContext)
            if (player != null) {
                player!!.start()
            }
        }
    }

    fun stop() {
        player?.stop()
    }

    class RenderingStartListener : IPlayer.OnRenderingStartListener {
        override fun onRenderingStart() {
        }

        companion object {
            val instance = RenderingStartListener()
        }
    }


    class StateChangedListener : IPlayer.OnStateChangedListener {
        override fun onStateChanged(newState: Int) {
            state = newState
        }


    }

    class LoadingStatusListener(private val progressBar: ProgressBar?) : IPlayer.OnLoadingStatusListener {
        override fun onLoadingBegin() {
            progressBar?.visibility = View.VISIBLE
        }


        override fun onLoadingProgress(i: Int, v: Float) {
            progressBar?.visibility = View.VISIBLE
        }


        override fun onLoadingEnd() {
            progressBar?.visibility = View.GONE
        }


    }
}
