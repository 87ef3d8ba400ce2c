// Stand-in for AndPermission (not served on Maven Central): the entry of a runtime permission
// request, which asks Android (the system prompt) for what is not yet granted.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;

import java.util.List;

import com.yanzhenjie.permission.runtime.Option;

public class AndPermission {
    public static Option with(Context context) {
        return new Option(context);
    }

    /** Whether all these permissions are granted. */
    public static boolean hasPermissions(Context context, String... permissions) {
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }

    /** A denied permission the system will no longer ask for (no rationale to show). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (!(context instanceof Activity) || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (context.checkSelfPermission(p) != PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }
}
