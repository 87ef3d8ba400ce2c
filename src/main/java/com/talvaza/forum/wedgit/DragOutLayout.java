/*
 * Watches the touches passing to its children without consuming any. On release it compares the
 * downward distance since the press with a quarter of its own height and tells the listener which
 * way the drag ended. The target setters only store values, and applyTarget must follow them, with
 * a positive width and height, before any of this happens.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * Holds a page that can be dragged down onto a target rectangle (where it came from): a drag of
 * more than a quarter of the height, let go, arrives at the target; a shorter one returns.
 */
public class DragOutLayout extends FrameLayout {

    public interface OnArriveTargetListener {
        void onArriveTarget();

        void onLeaveTarget();
    }

    private int targetX;
    private int targetY;
    private int targetWidth;
    private int targetHeight;
    /**
     * True only after applyTarget saw a positive width and height; until then touches are not
     * watched.
     */
    private boolean hasTarget;
    /**
     * Raw screen y of the last press, so moving or scaling this layout doesn't change the measured
     * distance.
     */
    private float downY;
    private OnArriveTargetListener listener;

    public DragOutLayout(Context context) {
        super(context);
    }

    public DragOutLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setTargetX(int x) {
        targetX = x;
    }

    public void setTargetY(int y) {
        targetY = y;
    }

    public void setTargetWidth(int width) {
        targetWidth = width;
    }

    public void setTargetHeight(int height) {
        targetHeight = height;
    }

    /** Takes the target set above into use. */
    public void applyTarget() {
        hasTarget = targetWidth > 0 && targetHeight > 0;
    }

    public void setOnArriveTargetListener(OnArriveTargetListener listener) {
        this.listener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (hasTarget && listener != null) {
            switch (ev.getActionMasked()) {
                case MotionEvent.ACTION_DOWN:
                    downY = ev.getRawY();
                    break;
                case MotionEvent.ACTION_UP:
                    // Example: with a height of 2000, more than 500 px downward counts as
                    // arriving. An upward drag gives a negative distance and counts as leaving.
                    if (ev.getRawY() - downY > getHeight() / 4f) {
                        // The pivot moves to the target's x and y, so any scale or rotation of
                        // this view now happens around that point.
                        setPivotX(targetX);
                        setPivotY(targetY);
                        listener.onArriveTarget();
                    } else {
                        listener.onLeaveTarget();
                    }
                    break;
            }
        }
        // Events always go on to the children, so the page keeps handling its own scrolls and
        // clicks while the drag is watched.
        return super.dispatchTouchEvent(ev);
    }
}
