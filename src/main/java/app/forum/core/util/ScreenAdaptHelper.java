/*
 * Sets fontScale straight on the Configuration object that the activity's resources return, before
 * adaptation runs.
 */
package app.forum.core.util;

import android.app.Activity;

/** Runs before a screen is adapted to the design width: the font scale goes back to 1. */
public class ScreenAdaptHelper {
    public static void beforeAdapt(Activity activity) {
        activity.getResources().getConfiguration().fontScale = 1f;
    }
}
