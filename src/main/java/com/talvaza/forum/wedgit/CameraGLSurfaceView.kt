/*
 * Turns touches on a GL surface into two callbacks: single taps and a pinch zoom level. Each
 * constructor builds a GestureDetector and a ScaleGestureDetector around the two inner listeners.
 * onTouchEvent gives every event to the tap detector first, and hands it to the scale detector
 * only when the tap detector did not consume it. Both listeners report to the GestureCallback set
 * through setListener; until one is set, taps are dropped and scaling reports false.
 */
package com.talvaza.forum.wedgit

import android.content.Context
import android.opengl.GLSurfaceView
import android.util.AttributeSet
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.ScaleGestureDetector

/**
 * 1.处理手势操作
 * a.单手轻触屏幕
 * b.两手缩放
 */
class CameraGLSurfaceView : GLSurfaceView {
    private var gestureDetector: GestureDetector? = null
    private var scaleDetector: ScaleGestureDetector? = null
    private var listener: GestureCallback? = null

    interface GestureCallback {
        fun onSingleTapUp(e: MotionEvent?): Boolean

        /**
         * 焦点缩放回调
         * @param factor 缩放因子，取值 0.01 到 1
         */
        fun onZoomValueChanged(factor: Float): Boolean
    }

    constructor(context: Context) : super(context) {
        initDetectors(context)
    }

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        initDetectors(context)
    }

    private fun initDetectors(context: Context) {
        scaleDetector = ScaleGestureDetector(context, mScaleListener)
        gestureDetector = GestureDetector(context, mGestureListener)
    }

    /**
     * The result is the scale detector's return value when it ran, and false otherwise; with no
     * tap detector, the event is ignored entirely.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val needMoreEvents = gestureDetector?.onTouchEvent(ev)
        if (needMoreEvents == false) {
            return scaleDetector?.onTouchEvent(ev) ?: false
        }
        return false
    }

    var mGestureListener: GestureDetector.SimpleOnGestureListener = TapListener()
    var mScaleListener: ScaleGestureDetector.SimpleOnScaleGestureListener = ScaleListener()


    inner class ScaleListener : ScaleGestureDetector.SimpleOnScaleGestureListener() {

        // Kept across gestures, so a new pinch continues from the last level rather than starting
        // again from 1.
        private var zoomValue = 1f

        override fun onScaleBegin(detector: ScaleGestureDetector): Boolean {
            return true
        }

        override fun onScale(detector: ScaleGestureDetector): Boolean {
            // detector.getScaleFactor() scaleFactor大于1时，表示两指间距在变大，小于1时，表示两指间距在缩小。
            zoomValue *= detector?.scaleFactor ?: 1f
            // Clamps the running product to 0.01..1. Starting from 1, a factor of 0.5 gives 0.5,
            // while a factor of 3 gives 3, which is cut back to 1, so spreading the fingers never
            // goes past the starting level.
            zoomValue = Math.max(0.01f, Math.min(zoomValue, 1f))
            return listener?.onZoomValueChanged(zoomValue) ?: false
        }

    }

    inner class TapListener : GestureDetector.SimpleOnGestureListener() {
        /**
         * Returns false whatever the callback returns, so the tap detector never reports this
         * event as consumed.
         */
        override fun onSingleTapUp(e: MotionEvent): Boolean {
            listener?.onSingleTapUp(e)
            return false
        }
    }

    fun setListener(listener: GestureCallback) {
        this.listener = listener
    }

}
