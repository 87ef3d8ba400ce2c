/*
 * Static helpers that hide and show a screen's soft keyboard, tell whether it is up, and follow
 * its height. Height changes are found with a global-layout listener on the content view, which is
 * kept in that view's tag so a later unregister call can remove it.
 */
package shared.keyboard.core.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.ViewTreeObserver;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import androidx.core.view.ViewCompat;

import com.talvaza.forum.R;
import androidx.core.view.WindowInsetsCompat;

/** Shows and hides the soft keyboard of a screen. */
public class KeyboardUtils {

    public static void hideKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        // With nothing focused, the decor view's window token still lets the keyboard be hidden.
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    public static void showKeyboard(Activity activity) {
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
    }

    public static boolean isKeyboardShowing(Activity activity) {
        WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(activity.getWindow().getDecorView());
        // Insets are null while the decor view is not attached, and that case counts as not
        // showing.
        return insets != null && insets.isVisible(WindowInsetsCompat.Type.ime());
    }

    /** Told the keyboard's height (0 when it is hidden) each time it changes. */
    public interface OnSoftInputChangedListener {
        void onSoftInputChanged(int height);
    }

    /** Follows the keyboard of a screen through its content's visible frame. */
    public static void registerSoftInputChangedListener(Activity activity, OnSoftInputChangedListener listener) {
        View content = activity.findViewById(android.R.id.content);
        // A one-element array is used because the lambda can only capture effectively final
        // variables, yet it must remember the last height.
        final int[] last = {0};
        ViewTreeObserver.OnGlobalLayoutListener layoutListener = () -> {
            Rect frame = new Rect();
            content.getWindowVisibleDisplayFrame(frame);
            WindowInsetsCompat insets = ViewCompat.getRootWindowInsets(content);
            int navBar = insets == null ? 0 : insets.getInsets(WindowInsetsCompat.Type.navigationBars()).bottom;
            // This is the space below the visible frame, less the navigation bar: a root of 2400,
            // a frame bottom of 1500 and a bar of 100 give 800, and the floor of 0 covers frames
            // that reach the bottom.
            int height = Math.max(0, content.getRootView().getHeight() - frame.bottom - navBar);
            // Only changes are reported, and because the last height starts at 0, a hidden
            // keyboard is not reported on the first layout.
            if (height != last[0]) {
                last[0] = height;
                listener.onSoftInputChanged(height);
            }
        };
        // A second registration on the same screen replaces this tag, so unregister then removes
        // only the newest listener.
        content.setTag(R.id.keyboard_listener, layoutListener);
        content.getViewTreeObserver().addOnGlobalLayoutListener(layoutListener);
    }

    public static void unregisterSoftInputChangedListener(Activity activity) {
        View content = activity.findViewById(android.R.id.content);
        Object layoutListener = content.getTag(R.id.keyboard_listener);
        if (layoutListener != null) {
            content.getViewTreeObserver().removeOnGlobalLayoutListener((ViewTreeObserver.OnGlobalLayoutListener) layoutListener);
        }
    }
}
