// Stand-in for the push SDK set-up (Umeng push and the phone makers' push services; not rebuilt
// here): it keeps the switches the app sets.
package app.common2;

import android.content.Context;

public class SdkInitializer {
    public static boolean push;
    public static boolean started;

    public static void init(Context context) {
        started = true;
    }

    public static boolean sound;
    public static boolean vibrate;
    private static final PushAgent AGENT = new PushAgent();

    public static void enablePush(boolean enable) {
        push = enable;
    }

    public static void enableSound(boolean enable) {
        sound = enable;
    }

    public static void enableVibrate(boolean enable) {
        vibrate = enable;
    }

    public static PushAgent getPushAgent(Context context) {
        return AGENT;
    }

    public static class PushAgent {
        public String resourcePackageName;

        public void setResourcePackageName(String name) {
            resourcePackageName = name;
        }
    }
}
