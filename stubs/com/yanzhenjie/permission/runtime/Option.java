// Stand-in for AndPermission: the runtime-permission option of a request.
package com.yanzhenjie.permission.runtime;

import android.content.Context;

public class Option {
    private final Context context;

    public Option(Context context) {
        this.context = context;
    }

    public PermissionRequest runtime() {
        return new PermissionRequest(context);
    }
}
