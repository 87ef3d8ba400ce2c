// Stand-in for AndPermission (not served on Maven Central): the screen it opens to ask for permissions.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;
import android.os.Bundle;

import com.yanzhenjie.permission.runtime.PermissionRequest;

public class BridgeActivity extends Activity {
    public static final String KEY_PERMISSIONS = "permissions";
    public static PermissionRequest pending;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String[] permissions = getIntent().getStringArrayExtra(KEY_PERMISSIONS);
        if (permissions == null || permissions.length == 0) {
            answer();
        } else {
            requestPermissions(permissions, 1);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        answer();
    }

    private void answer() {
        PermissionRequest request = pending;
        pending = null;
        finish();
        if (request != null) request.finish();
    }
}
