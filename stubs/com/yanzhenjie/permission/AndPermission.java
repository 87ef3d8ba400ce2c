// Stand-in for AndPermission (com.yanzhenjie.permission, not served on Maven Central): runtime
// permission requests through Android's own checks and BridgeActivity; called members only.
package com.yanzhenjie.permission;

import android.app.Activity;
import android.content.Context;

import androidx.core.content.ContextCompat;

import com.yanzhenjie.permission.runtime.Runtime;

import java.util.List;

public final class AndPermission {
    private final Context context;

    private AndPermission(Context context) {
        this.context = context;
    }

    public static AndPermission with(Context context) {
        return new AndPermission(context);
    }

    public Runtime runtime() {
        return new Runtime(context);
    }

    /** A denied permission the system will no longer ask for (no rationale to show). */
    public static boolean hasAlwaysDeniedPermission(Context context, List<String> permissions) {
        if (!(context instanceof Activity) || permissions == null) {
            return false;
        }
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != android.content.pm.PackageManager.PERMISSION_GRANTED
                    && !((Activity) context).shouldShowRequestPermissionRationale(p)) {
                return true;
            }
        }
        return false;
    }
}
