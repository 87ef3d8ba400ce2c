/*
 * Wraps a floating view, given through setDragView, and moves it by translation instead of by
 * layout. onInterceptTouchEvent watches a gesture from its down event and claims it once the
 * finger has moved far enough. onTouchEvent then makes the view follow the finger and places it on
 * release. The setters only store options, and those options are read on each touch event, so they
 * can change at any time.
 */
package com.talvaza.forum.wedgit.viewdrag;

import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

/**
 * A full-size layer holding a floating entrance; its drag view follows the finger and, when
 * attach-to-edge is on, goes back to the nearer side edge (within the edge margins) on release.
 */
public class FloatDragLayout extends FrameLayout {
    /**
     * While false, every touch passes to the children and nothing moves.
     */
    private boolean dragEnabled;
    private boolean attachToEdge;
    private int marginLeft, marginTop, marginRight, marginBottom;
    /**
     * Added to the side margin when snapping, so the view rests that much further from the edge.
     */
    private int finalOffsets;
    private View dragView;
    /**
     * The down point is in raw screen coordinates, and the start translation is kept so that each
     * move adds the finger's offset to where the view began.
     */
    private float downX, downY, startX, startY;
    private boolean dragging;

    public FloatDragLayout(Context context) {
        super(context);
    }

    public void setDragEnabled(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setAttachToEdgeEnabled(boolean attachToEdge) {
        this.attachToEdge = attachToEdge;
    }

    public void setEdgeMargins(int left, int top, int right, int bottom) {
        marginLeft = left;
        marginTop = top;
        marginRight = right;
        marginBottom = bottom;
    }

    public void setFinalOffsets(int finalOffsets) {
        this.finalOffsets = finalOffsets;
    }

    public void setDragView(View dragView) {
        this.dragView = dragView;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // With no drag view or dragging turned off, the layout never steals events.
        if (!dragEnabled || dragView == null) return false;
        // A new gesture records its anchors and resets dragging, so one drag cannot carry over
        // into the next gesture.
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            downX = ev.getRawX();
            downY = ev.getRawY();
            startX = dragView.getTranslationX();
            startY = dragView.getTranslationY();
            dragging = false;
        } else if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // Uses the sum of the x and y distances. A move of 10 px across and 7 px down totals
            // 17, which passes 16 and starts a drag; any shorter move stays a tap for the child.
            dragging = Math.abs(ev.getRawX() - downX) + Math.abs(ev.getRawY() - downY) > 16;
        }
        // Returning true takes the rest of the gesture away from the children and sends it to
        // onTouchEvent.
        return dragging;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!dragging || dragView == null) return false;
        if (ev.getAction() == MotionEvent.ACTION_MOVE) {
            // The translation is rebuilt from the start values on every move, so rounding errors
            // never build up.
            dragView.setTranslationX(startX + ev.getRawX() - downX);
            dragView.setTranslationY(startY + ev.getRawY() - downY);
        } else if (ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL) {
            dragging = false;
            if (attachToEdge) {
                // The view's on-screen left is its layout left plus its translation.
                float left = dragView.getLeft() + dragView.getTranslationX();
                // The view's centre decides the side. In a 1080 px layout, a 100 px view whose
                // left is at 400 has its centre at 450, which is below 540, so it goes left.
                boolean toLeft = left + dragView.getWidth() / 2f < getWidth() / 2f;
                // The left target is the left margin plus the offset. The right target is the
                // width minus the right margin, the offset and the view's width, so the view's
                // right edge lands inside the margin.
                float target = toLeft ? marginLeft + finalOffsets : getWidth() - marginRight - finalOffsets - dragView.getWidth();
                // Converts the wanted left position into a translation from the layout left.
                dragView.setTranslationX(target - dragView.getLeft());
            }
            // The vertical clamp runs on every release, even when edge attaching is off.
            float top = dragView.getTop() + dragView.getTranslationY();
            float maxTop = getHeight() - marginBottom - dragView.getHeight();
            // Keeps the top between marginTop and maxTop. In a 1920 px layout with a 50 px bottom
            // margin and a 100 px view, maxTop is 1770, so a top of 1800 becomes 1770. If maxTop
            // falls below marginTop, marginTop wins.
            dragView.setTranslationY(Math.max(marginTop, Math.min(maxTop, top)) - dragView.getTop());
        }
        return true;
    }
}
