// Stand-in for AndPermission (not served on Maven Central): opens the app's settings page.
package com.yanzhenjie.permission.runtime.setting;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;

public class SettingRequest {
    private final Context context;

    public SettingRequest(Context context) {
        this.context = context;
    }

    /**
     * Always Android's app-details page; AndPermission opens maker-specific permission pages on
     * some phones.
     */
    public void start(int requestCode) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode);
        } else {
            context.startActivity(intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        }
    }
}
