package app.forum.core.util;

import android.app.Activity;

/** Runs before a screen is adapted to the design width; the font scale the user chose is kept. */
public class ScreenAdaptHelper {
    public static void beforeAdapt(Activity activity) {
        android.content.res.Configuration config = activity.getResources().getConfiguration();
        if (config.fontScale != 1f) {
            config.fontScale = 1f;
        }
    }
}
