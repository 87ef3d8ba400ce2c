/*
 * Touch listener that passes every event to the gesture detector and returns its result as whether
 * the event was consumed.
 */
package com.talvaza.forum.activity.live

import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View

class GestureTouchListener(
    private val detector: GestureDetector
) : View.OnTouchListener {

    override fun onTouch(v: View?, event: MotionEvent?): Boolean {
        return detector.onTouchEvent(event)
    }
}
