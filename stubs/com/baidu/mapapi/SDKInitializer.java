// Stand-in for the Baidu map SDK initialiser (native; can't load here): it records that it ran.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
    public static boolean initialized;

    public static void initialize(Context context) {
        initialized = true;
    }
}
