// Stand-in for AndPermission (not served on Maven Central): the screen it opens to ask for permissions.
package com.yanzhenjie.permission.bridge;

import android.app.Activity;

public class BridgeActivity extends Activity {
}
