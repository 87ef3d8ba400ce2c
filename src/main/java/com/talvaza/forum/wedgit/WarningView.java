/*
 * Each showWarning replaces the text, shows the strip and restarts one hide timer. Cancelling the
 * pending hide first means that a second warning stays up for the full SHOW_MILLIS, instead of
 * disappearing on the first warning's timer.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;

import androidx.appcompat.widget.AppCompatTextView;

/** A warning strip: showWarning shows the text for a few seconds, then hides again. */
public class WarningView extends AppCompatTextView {
    private static final long SHOW_MILLIS = 3000;
    /**
     * One Runnable instance, kept in a field so that removeCallbacks can find it and cancel it.
     */
    private final Runnable hide = new Runnable() {
        @Override
        public void run() {
            setVisibility(View.GONE);
        }
    };

    public WarningView(Context context) {
        this(context, null);
    }

    public WarningView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setTextColor(0xffffffff);
        setBackgroundColor(0xfff25a5a);
        setVisibility(View.GONE);
    }

    public void showWarning(String text) {
        setText(text);
        setVisibility(View.VISIBLE);
        removeCallbacks(hide);
        postDelayed(hide, SHOW_MILLIS);
    }
}
