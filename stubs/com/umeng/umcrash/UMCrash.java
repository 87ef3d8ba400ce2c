// Stand-in for Umeng's crash reporter: crashes are not sent anywhere; the last one is kept.
package com.umeng.umcrash;

import android.content.Context;

public class UMCrash {
    public static Throwable last;

    public static void generateCustomLog(Throwable e, String type) {
        last = e;
    }

    /**
     * Dropped here; Umeng's reporter records this log.
     */
    public static void generateCustomLog(String e, String type) {
    }

    public static void init(Context context, String appKey, String channel) {
    }
}
