/*
 * Both methods carry the streaming SDK's code for the event they report.
 */
package app.streaming.listener

/**
 * Session events the streamer forwards: a restart request and an audio recording failure.
 */
interface StreamSessionListener {
    fun onRestartStreamingHandled(code: Int)

    fun onRecordAudioFailedHandled(code: Int)
}
