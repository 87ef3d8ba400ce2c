/*
 * Background music callbacks: onStatusChanged carries no detail, and onProgress gives the position
 * and the max.
 */
package app.streaming.listener

/**
 * Audio mixing (background music) events: a status change and the play progress.
 */
interface AudioMixListener {
    fun onStatusChanged()

    fun onProgress(progress: Long, max: Long)
}
