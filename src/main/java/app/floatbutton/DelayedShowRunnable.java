/*
 * Makes a menu's background layer appear after expansion: reads the view and context from the
 * given MenuStateListener, starts AnimationFactory's fade-in animation on the view, then makes the
 * view visible, clickable and enabled.
 */
package app.floatbutton;

import android.view.View;

public class DelayedShowRunnable implements Runnable {
    public final MenuStateListener menuStateListener;

    public DelayedShowRunnable(MenuStateListener menuStateListener) {
        this.menuStateListener = menuStateListener;
    }

    @Override
    public void run() {
        menuStateListener.view.startAnimation(AnimationFactory.createFadeInAnimation(menuStateListener.context, 50));
        menuStateListener.view.setVisibility(View.VISIBLE);
        menuStateListener.view.setClickable(true);
        menuStateListener.view.setEnabled(true);
    }
}
