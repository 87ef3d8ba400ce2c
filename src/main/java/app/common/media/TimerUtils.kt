/*
 * Wraps the listener in a TimerTask on a new Timer, with the initial delay equal to the period, so
 * each call starts its own thread.
 */
package app.common.media

import java.util.Timer
import java.util.TimerTask

/**
 * Repeating timers for the live screens: the listener runs on the timer's own thread every
 * period (ms), the first time after one period. The caller cancels the returned Timer.
 */
object TimerUtils {
    fun schedule(period: Long, listener: LiveEventListener): Timer {
        val timer = Timer()
        timer.schedule(object : TimerTask() {
            override fun run() {
                listener.onEvent()
            }
        }, period, period)
        return timer
    }
}
