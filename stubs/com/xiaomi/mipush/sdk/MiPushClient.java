// Stand-in for the Xiaomi push SDK (a phone maker's push service; not rebuilt here): never registered.
package com.xiaomi.mipush.sdk;

import android.content.Context;

public class MiPushClient {
    public static String getRegId(Context context) {
        return null;
    }
}
