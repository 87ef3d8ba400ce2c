// Stand-in for the Umeng analytics SDK (a statistics service that can't be reached here): it keeps
// the flags the app sets and sends nothing.
package com.umeng.analytics;

public class MobclickAgent {
    public static boolean encrypt;
    public static boolean catchUncaughtExceptions;

    public static void enableEncrypt(boolean enable) {
        encrypt = enable;
    }

    public static void setCatchUncaughtExceptions(boolean enable) {
        catchUncaughtExceptions = enable;
    }
}
