/*
 * Reads the app's label, package name and signing-certificate fingerprint from the PackageManager.
 * Each method returns an empty string instead of failing when the context is null or the lookup
 * fails.
 */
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

    /** The SHA1 of the app's signing certificate, as upper-case hex pairs joined by ':' ("" if unknown). */
    public static String getSha1(Context context) {
        try {
            android.content.pm.PackageInfo info = context.getPackageManager().getPackageInfo(context.getPackageName(),
                    android.content.pm.PackageManager.GET_SIGNATURES);
            if (info.signatures == null || info.signatures.length == 0) {
                return "";
            }
            // Only the first signature is hashed, so an app signed with several certificates gets
            // the fingerprint of the first one.
            byte[] digest = java.security.MessageDigest.getInstance("SHA1").digest(info.signatures[0].toByteArray());
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                if (sb.length() > 0) {
                    sb.append(':');
                }
                // Each byte becomes two upper-case hex digits: -1 gives FF and 10 gives 0A. The
                // 20-byte SHA1 gives 20 pairs joined by 19 colons.
                sb.append(String.format("%02X", b));
            }
            return sb.toString();
        } catch (Exception e) {
            return "";
        }
    }
}
