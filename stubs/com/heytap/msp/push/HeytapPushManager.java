// Stand-in for the OPPO push SDK (a phone maker's push service; not rebuilt here): no OPPO push here.
package com.heytap.msp.push;

import android.content.Context;

public class HeytapPushManager {
    public static boolean isSupportPush(Context context) {
        // Always false, whereas the SDK answers true on phones that have the push service.
        return false;
    }
}
