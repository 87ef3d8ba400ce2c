/*
 * Wraps one shared MediaPlayer for looping audio: load() creates the player if needed and prepares
 * it asynchronously, start(), pause(), seekTo() and setVolume() act on it, and release() or
 * reset() stop it and drop it. Every member checks for a null player first, so calls made before
 * load() or after release do nothing and the getters return 0 or false.
 */
package app.common.media

import android.media.MediaPlayer

object AudioPlayer {
    private var player: MediaPlayer? = null
    val duration: Int
        get() = if (player != null) player!!.duration else 0

    val currentPosition: Int
        get() = if (player != null) player!!.currentPosition else 0

    fun load(audioPath: String) {
        if (player == null) {
            player = MediaPlayer()
            // Looping is set only when the player is created here, so it lasts until release() or
            // reset() clears the player.
            player!!.isLooping = true
        }
        player!!.setDataSource(audioPath)
        player!!.prepareAsync()
        // The prepared callback does nothing, so playback begins only when start() is called.
        player!!.setOnPreparedListener(PreparedListener.instance)
    }

    val isPlaying: Boolean
        get() = if (player != null) player!!.isPlaying else false

    fun pause() {
        if (player != null) {
            player!!.pause()
        }
    }

    fun release() {
        if (player != null) {
            player!!.stop()
            player!!.release()
        }
        player = null
    }

    fun seekTo(msc: Int) {
        if (player != null) {
            player!!.seekTo(msc)
        }
    }

    /* 设置音量 */
    fun setVolume(volume: Float) {
        if (player != null) {
            player!!.setVolume(volume, volume)
        }
    }

    fun start() {
        if (player != null) {
            player!!.start()
        }
    }

    fun reset() {
        if (player != null) {
            player!!.stop()
            player!!.release()
        }
        player = null
    }

    private class PreparedListener : MediaPlayer.OnPreparedListener {
        override fun onPrepared(player: MediaPlayer) {
        }

        companion object {
            val instance = PreparedListener()
        }
    }
}
