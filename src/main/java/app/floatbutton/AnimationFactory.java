/*
 * Builds the floating button's animations in code. The show and hide variants share one helper
 * that slides and fades together over 200 ms and passes the caller's listener to the set.
 */
package app.floatbutton;

import android.content.Context;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.TranslateAnimation;

/** The animations of the floating entrance: slide in/out on scroll, fade of the menu background. */
final class AnimationFactory {

    private AnimationFactory() {
    }

    static Animation createShowAnimation(Context context, Animation.AnimationListener listener) {
        // Show starts half its own height lower and transparent, and ends in place and opaque;
        // hide is the mirror image.
        return slide(0.5f, 0f, 0f, 1f, listener);
    }

    static Animation createHideAnimation(Context context, Animation.AnimationListener listener) {
        return slide(0f, 0.5f, 1f, 0f, listener);
    }

    static Animation createFadeInAnimation(Context context, int duration) {
        Animation animation = new AlphaAnimation(0f, 1f);
        animation.setDuration(duration);
        return animation;
    }

    static Animation createFadeOutAnimation(Context context, int duration) {
        Animation animation = new AlphaAnimation(1f, 0f);
        animation.setDuration(duration);
        return animation;
    }

    /**
     * The Y values are fractions of the view's own height, so 0.5f means half its height downward.
     */
    private static Animation slide(float fromY, float toY, float fromAlpha, float toAlpha, Animation.AnimationListener listener) {
        // true makes both children share the set's interpolator.
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0f, Animation.RELATIVE_TO_SELF, 0f,
                Animation.RELATIVE_TO_SELF, fromY, Animation.RELATIVE_TO_SELF, toY));
        set.addAnimation(new AlphaAnimation(fromAlpha, toAlpha));
        // A duration set on an AnimationSet overrides its children's, so the slide and the fade
        // both run 200 ms together.
        set.setDuration(200);
        set.setAnimationListener(listener);
        return set;
    }
}
