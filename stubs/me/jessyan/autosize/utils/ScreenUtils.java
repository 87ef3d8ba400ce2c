// Stand-in for AndroidAutoSize's me.jessyan.autosize.utils.ScreenUtils (not on Maven Central):
// only the member the app calls.
package me.jessyan.autosize.utils;

import android.content.res.Resources;

public final class ScreenUtils {
    private ScreenUtils() {
    }

    /** The height of the status bar in pixels, from the system's dimension (0 when it has none). */
    public static int getStatusBarHeight() {
        Resources res = Resources.getSystem();
        int id = res.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? res.getDimensionPixelSize(id) : 0;
    }
}
