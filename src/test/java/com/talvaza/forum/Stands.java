package com.talvaza.forum;

import java.lang.reflect.Field;

import server.ForumServer;

/**
 * Starts the stand-ins the app talks to (the forum server on a loopback port), and drops the
 * process-wide singletons an earlier test class left behind, as a new process would start without
 * them.
 */
public final class Stands {
    private Stands() {
    }

    public static void start() {
        ForumServer.start();
        clear("app.common2.InitDataManager", "instance");
        clear("app.common2.InitDataManager", "settingData");
        clear("app.prefs.PrefsStore", "instance");
        com.talvaza.forum.newforum.utils.FakeDataManager.getInstance().fakeData = null;
        // Sounds from res/raw (a red packet's gold) play only when Robolectric's player is told they can.
        org.robolectric.shadows.ShadowMediaPlayer.setMediaInfoProvider(source -> new org.robolectric.shadows.ShadowMediaPlayer.MediaInfo(200, 0));
        // ButterKnife's click guard re-enables itself through a message a finished test may never run.
        // Before any app has run there is no main looper, and the guard is not loaded yet either.
        if (android.os.Looper.getMainLooper() == null) {
            return;
        }
        try {
            Field enabled = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
            enabled.setAccessible(true);
            enabled.setBoolean(null, true);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    private static void clear(String className, String field) {
        try {
            Field f = Class.forName(className).getDeclaredField(field);
            f.setAccessible(true);
            f.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
