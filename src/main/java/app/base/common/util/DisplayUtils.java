/*
 * Passes the dp-to-pixel conversion to NavigationUtils.dp2px, with the same context and dp.
 */
package app.base.common.util;

import android.content.Context;

import app.common2.NavigationUtils;

/** Converts density-independent pixels to pixels for the screen's density. */
public class DisplayUtils {
    public static int dp2px(Context context, float dp) {
        return NavigationUtils.dp2px(context, dp);
    }
}
