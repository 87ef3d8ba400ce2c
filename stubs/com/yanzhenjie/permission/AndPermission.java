// Stand-in for AndPermission (not served on Maven Central): the entry of a runtime permission
// request. It asks Android's own permission state; nothing is shown to the user.
package com.yanzhenjie.permission;

import android.content.Context;

import com.yanzhenjie.permission.runtime.Option;

public class AndPermission {
    public static Option with(Context context) {
        return new Option(context);
    }
}
