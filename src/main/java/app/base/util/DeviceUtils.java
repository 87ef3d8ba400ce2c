package app.base.util;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/** The app's name and package as the system knows them. */
public class DeviceUtils {
    public static String getAppName(Context context) {
        if (context == null) {
            return "";
        }
        ApplicationInfo info = context.getApplicationInfo();
        return String.valueOf(context.getPackageManager().getApplicationLabel(info));
    }

    public static String getPackageName(Context context) {
        return context == null ? "" : context.getPackageName();
    }

    public static String getAppPackageName(Context context) {
        return getPackageName(context);
    }
}
