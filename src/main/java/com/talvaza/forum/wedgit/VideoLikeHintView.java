/*
 * startHint resets alpha to fully opaque and shows the view, waits 2000 ms, fades it out over 400
 * ms, and then sets it GONE, so each call starts again from full opacity.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/** The "double-tap to like" hint: shows, then fades out on its own. */
public class VideoLikeHintView extends TextView {

    public VideoLikeHintView(Context context) {
        super(context);
    }

    public VideoLikeHintView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void startHint() {
        setAlpha(1f);
        setVisibility(VISIBLE);
        animate().alpha(0f).setStartDelay(2000).setDuration(400).withEndAction(new Runnable() {
            @Override
            public void run() {
                setVisibility(GONE);
            }
        }).start();
    }
}
