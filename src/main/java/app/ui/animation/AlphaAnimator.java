/*
 * Supplies one animator that fades a view's alpha from a start value up to 1, fully opaque. The
 * no-argument constructor starts from 0, fully transparent.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class AlphaAnimator implements AnimatorProvider {

    private static final float defaultAlpha = 0f;

    private final float startAlpha;

    public AlphaAnimator(float startAlpha) {
        this.startAlpha = startAlpha;
    }

    public AlphaAnimator() {
        this(defaultAlpha);
    }

    @Override
    public Animator[] createAnimators(View view) {
        return new Animator[]{
                ObjectAnimator.ofFloat(view, "alpha", startAlpha, 1f)
        };
    }
}
