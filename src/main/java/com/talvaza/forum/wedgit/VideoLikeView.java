/*
 * Each call adds a new heart ImageView centred in the frame and runs four animators together for
 * 800 ms. The heart is removed when the set ends, so quick repeated taps give independent hearts
 * that overlap without interfering.
 */
package com.talvaza.forum.wedgit;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.talvaza.forum.R;

/**
 * Placed where the viewer double-taps the live picture: each playLikeAnimation pops a heart that
 * grows, rises and fades, then removes itself.
 */
public class VideoLikeView extends FrameLayout {

    public VideoLikeView(Context context) {
        super(context);
    }

    public VideoLikeView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void playLikeAnimation() {
        final ImageView heart = new ImageView(getContext());
        heart.setImageResource(R.mipmap.icon_live_like_heart);
        addView(heart, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        AnimatorSet set = new AnimatorSet();
        // Scale overshoots to 1.2 before settling at 1, and alpha holds at 1 for the first half
        // before fading in the second. The rise is a third of the frame's height when the call is
        // made, for example 300 px for a 900 px frame, and zero if the frame has not been laid out
        // yet.
        set.playTogether(
                ObjectAnimator.ofFloat(heart, "scaleX", 0.4f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "scaleY", 0.4f, 1.2f, 1f),
                ObjectAnimator.ofFloat(heart, "translationY", 0f, -getHeight() / 3f),
                ObjectAnimator.ofFloat(heart, "alpha", 1f, 1f, 0f));
        set.setDuration(800);
        set.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                removeView(heart);
            }
        });
        set.start();
    }
}
