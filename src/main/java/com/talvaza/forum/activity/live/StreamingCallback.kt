/*
 * Listens to stream session events: audio recording failures are ignored, and a restart notice
 * stops streaming.
 */
package com.talvaza.forum.activity.live

import app.common.media.stopStreaming
import app.streaming.listener.StreamSessionListener

class StreamingCallback : StreamSessionListener {
    override fun onRecordAudioFailedHandled(code: Int) {
    }

    override fun onRestartStreamingHandled(code: Int) {
        stopStreaming()
    }
}
