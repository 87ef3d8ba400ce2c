/*
 * Toasts are shown two ways. The static show uses the application context from AppContext and a
 * duration the caller picks. showToast, on a shared instance, uses the caller's context and always
 * LENGTH_SHORT.
 */
package app.forum.core.util;

import android.content.Context;
import android.widget.Toast;

import shared.toolkit.util.AppContext;

/** Short toasts, in the two forms the screens call: show(text, duration) and getInstance().showToast(context, text). */
public class ToastUtils {
    /**
     * Created eagerly and returned by getInstance; it holds no state.
     */
    private static final ToastUtils INSTANCE = new ToastUtils();

    public static ToastUtils getInstance() {
        return INSTANCE;
    }

    public static void show(String text, int duration) {
        Toast.makeText(AppContext.getContext(), text, duration).show();
    }

    public void showToast(Context context, String text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }
}
