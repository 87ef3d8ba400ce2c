/*
 * Feeds every touch on the layout into a GestureDetector and calls the OnDoubleTapListener when
 * the detector recognises a double tap. The listener can be set or changed at any time and may be
 * null.
 */
package com.talvaza.forum.wedgit.doubleclick;

import android.content.Context;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import app.forum.core.widget.doubletap.OnDoubleTapListener;

/** A RelativeLayout that tells its listener when it is double-tapped (e.g. a title bar: back to top). */
public class DoubleTapRelativeLayout extends RelativeLayout {
    private OnDoubleTapListener listener;
    private final GestureDetector detector;

    public DoubleTapRelativeLayout(Context context) {
        this(context, null);
    }

    public DoubleTapRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        detector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onDoubleTap(MotionEvent e) {
                if (listener != null) {
                    listener.onDoubleTap();
                }
                return true;
            }
        });
    }

    public void setOnDoubleTapListener(OnDoubleTapListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When the detector consumes the event, the layout's own touch handling is skipped;
        // otherwise RelativeLayout's default handling runs.
        return detector.onTouchEvent(event) || super.onTouchEvent(event);
    }
}
