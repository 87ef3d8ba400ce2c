/*
 * Keeps a menu's background layer in step with a FloatingActionsMenu. On collapse the layer is
 * hidden, disabled and faded out at once; on expand a DelayedShowRunnable is posted on the menu
 * with a 100 ms delay to show it. The fields are public so that runnable can read the view and
 * context.
 */
package app.floatbutton;

import android.content.Context;
import android.view.View;

import com.getbase.floatingactionbutton.FloatingActionsMenu;

public final class MenuStateListener implements FloatingActionsMenu.OnFloatingActionsMenuUpdateListener {
    public final FloatingActionsMenu floatingActionsMenu;
    public final View view;
    public final Context context;

    public MenuStateListener(FloatingActionsMenu in_floatingActionsMenu, View in_view, Context in_context) {
        this.floatingActionsMenu = in_floatingActionsMenu;
        this.view = in_view;
        this.context = in_context;
    }

    @Override
    public void onMenuCollapsed() {
        view.setVisibility(View.GONE); // 设置不可见
        view.setEnabled(false);
        view.setClickable(false);
        view.startAnimation(AnimationFactory.createFadeOutAnimation(context,50));
    }

    @Override
    public void onMenuExpanded() {
        // 延迟显示背景
        floatingActionsMenu.postDelayed(new DelayedShowRunnable(this),100);
    }
}
