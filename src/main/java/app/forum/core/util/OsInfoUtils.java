/*
 * Builds a fixed-format string from the build constants, for example "Android 13 (API 33)"; the
 * context is not used.
 */
package app.forum.core.util;

import android.content.Context;
import android.os.Build;

/** The system's name and version, as reported to statistics. */
public class OsInfoUtils {
    public static String getOsInfo(Context context) {
        return "Android " + Build.VERSION.RELEASE + " (API " + Build.VERSION.SDK_INT + ")";
    }
}
