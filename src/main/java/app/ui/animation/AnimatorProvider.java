package app.ui.animation;

import android.animation.Animator;
import android.view.View;

public interface AnimatorProvider {
    /**
     * Create animators
     *
     * @param view The target view to animate.
     * @return The animators playing individual animation of the view.
     */
    Animator[] createAnimators(View view);
}
