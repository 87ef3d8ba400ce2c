/*
 * Appends the app's own tag to the system user agent that a web view hands in.
 */
package app.common2;

import android.content.Context;
import android.content.pm.PackageManager;

import com.talvaza.forum.R;

import shared.toolkit.util.AppContext;

/**
 * The user agent the app's web views send: the system's, plus the app's name and version, so a
 * page knows it runs inside the app (and may use the QFH5 / QFNew bridge).
 */
public class UserAgentUtils {
    public static String buildUserAgent(String url, String systemUserAgent) {
        Context context = AppContext.getContext();
        String version = "";
        try {
            // When the package lookup fails the version stays empty, so the agent ends in a bare
            // slash.
            version = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        // One space separates the system agent from the app_name_pinyin string, a slash and
        // versionName.
        return systemUserAgent + " " + context.getString(R.string.app_name_pinyin) + "/" + version;
    }
}
