/*
 * Single method; the int values are the streamer's codes, not the SDK's own states.
 */
package app.streaming.listener

/**
 * Receives the push state as the integer code the streamer maps each SDK state to.
 */
interface StreamStateListener {
    fun onStateChanged(state: Int)
}
