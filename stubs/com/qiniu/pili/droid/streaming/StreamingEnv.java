// Stand-in for the Qiniu PLDroid streaming SDK (com.qiniu.pili.droid.streaming), which needs native code and a licence; called members only.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * The SDK's environment and licence check. The licence check always refuses here: the callback
 * gets {@link PLAuthenticationResultCallback#UnAuthorized}.
 */
public class StreamingEnv {
    private static Context appContext;

    /**
     * Only the application context is kept, and no native library is loaded here, unlike the SDK's
     * init.
     */
    public static void init(Context context) {
        appContext = context.getApplicationContext();
    }

    /** No licence is held, so this never authorizes. */
    static boolean isAuthorized() {
        return false;
    }

    public static void checkAuthentication(PLAuthenticationResultCallback callback) {
        callback.onAuthorizationResult(PLAuthenticationResultCallback.UnAuthorized);
    }
}
