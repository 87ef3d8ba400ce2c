// Stand-in for AndPermission (not served on Maven Central): runtime permission options.
package com.yanzhenjie.permission.runtime;

import android.content.Context;

import com.yanzhenjie.permission.runtime.setting.SettingRequest;

public class Runtime {
    private final Context context;

    public Runtime(Context context) {
        this.context = context;
    }

    public PermissionRequest permission(String... permissions) {
        return new PermissionRequest(context, permissions);
    }

    public SettingRequest setting() {
        return new SettingRequest(context);
    }
}
