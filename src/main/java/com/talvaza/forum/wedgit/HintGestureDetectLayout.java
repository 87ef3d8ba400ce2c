/*
 * Consumes every touch that reaches it, so views beneath get no input, and calls the dismiss
 * listener at each release. Hiding or removing the layout is left to that listener.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/** A full-page hint ("swipe up for the next one") that goes away at the first touch that ends. */
public class HintGestureDetectLayout extends FrameLayout {

    public interface OnDismissListener {
        void onDismiss();
    }

    private OnDismissListener onDismissListener;

    public HintGestureDetectLayout(Context context) {
        super(context);
    }

    public HintGestureDetectLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnDismissListener(OnDismissListener listener) {
        onDismissListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_UP && onDismissListener != null) {
            onDismissListener.onDismiss();
        }
        // Returning true even for the down event is what makes the matching up event arrive here.
        return true;
    }
}
