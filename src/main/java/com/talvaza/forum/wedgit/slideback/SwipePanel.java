/*
 * A FrameLayout moved sideways through its translation; close sets the x translation back to zero,
 * and OnSwipeListener is the callback type that receives a panel and an int direction.
 */
package com.talvaza.forum.wedgit.slideback;

import android.content.Context;
import android.widget.FrameLayout;

/** The edge panel a screen is closed with by a swipe; it tells its listener the swipe's direction. */
public class SwipePanel extends FrameLayout {

    public interface OnSwipeListener {
        void onSwipe(SwipePanel panel, int direction);
    }

    public SwipePanel(Context context) {
        super(context);
    }

    /** Pulls the panel back in (with or without animation). */
    public void close(boolean animate) {
        setTranslationX(0);
    }
}
