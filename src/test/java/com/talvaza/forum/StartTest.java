package com.talvaza.forum;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.talvaza.forum.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.prefs.PrefsStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** J1: the app starts from its launcher, asks for privacy consent, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** Runs the main looper in real time until an activity is started or the time is up. */
    private static Intent awaitStarted(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void agreeingToPrivacyGoesOnToTheMainScreen() throws Exception {
        ActivityController<StartActivity> startScreen = Robolectric.buildActivity(StartActivity.class).setup();
        StartActivity start = startScreen.get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.btn_agree).performClick();

        assertTrue(PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        Intent next = awaitStarted(8000);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        ActivityController<MainTabActivity> mainScreen = Robolectric.buildActivity(MainTabActivity.class, next).setup();
        assertEquals("首页", ((android.widget.TextView) mainScreen.get().findViewById(R.id.tab_home)).getText().toString());
        // Their windows go with them, so that no picture arriving later draws in the next test's frames.
        startScreen.pause().stop().destroy();
        mainScreen.pause().stop().destroy();
    }

    @Test
    public void decliningPrivacyClosesTheAppWithoutLoading() throws Exception {
        ActivityController<StartActivity> startScreen = Robolectric.buildActivity(StartActivity.class).setup();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();

        assertFalse(PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        assertTrue(startScreen.get().isFinishing());
        assertNull(awaitStarted(1500));
        startScreen.pause().stop().destroy();
    }
}
