/*
 * Returns the channel name by handing off to NavigationUtils; the context argument is not read.
 */
package app.forum.core.util;

import android.content.Context;

import app.common2.NavigationUtils;

/** The distribution channel the app was built for (its UMENG_CHANNEL meta-data). */
public class ChannelUtils {
    public static String getChannel(Context context) {
        return NavigationUtils.getChannelName();
    }
}
