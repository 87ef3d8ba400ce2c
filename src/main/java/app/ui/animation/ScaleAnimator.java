/*
 * Supplies two animators that take a view's scaleX and scaleY from a start scale to 1; the default
 * start of 0.5 begins at half size on both axes.
 */
package app.ui.animation;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.view.View;

public class ScaleAnimator implements AnimatorProvider {

    private static final float defaultScale = 0.5f;

    private final float startScale;

    public ScaleAnimator(float startScale) {
        this.startScale = startScale;
    }

    public ScaleAnimator() {
        this(defaultScale);
    }

    @Override
    public Animator[] createAnimators(View view) {
        // The caller must play both animators together for the view to scale evenly.
        return new ObjectAnimator[]{
                ObjectAnimator.ofFloat(view, "scaleX", startScale, 1f),
                ObjectAnimator.ofFloat(view, "scaleY", startScale, 1f)
        };
    }
}
