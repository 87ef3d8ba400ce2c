/*
 * Launches StartActivity under Robolectric and follows its privacy consent dialog. Agreeing stores
 * the consent flag and starts MainTabActivity, while declining finishes the screen with nothing
 * started. The last test adds a type 510 ad with position_type 0 to the server's start_ads table
 * and expects the start to still reach the main screen. awaitStarted polls the application's queue
 * of started activities, running the main looper in between.
 */
package com.talvaza.forum;

import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.activity.StartActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.prefs.PrefsStore;
import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The app starts from its launcher, asks for privacy consent, then opens the main screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** Runs the main looper in real time until an activity is started or the time is up. */
    private static Intent awaitStarted(long ms) throws InterruptedException {
        // Each turn gives the looper 100 ms of virtual time and sleeps 20 ms of real time, so
        // network threads can post back. It returns the first started Intent, or null once the
        // time runs out.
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
        // setup runs the activity through its resume, by which point the privacy dialog is
        // showing.
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy.isShowing());

        privacy.findViewById(R.id.btn_agree).performClick();

        // The consent flag is already stored when the click returns, before any waiting.
        assertTrue(PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        Intent next = awaitStarted(8000);
        assertEquals(MainTabActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(start.isFinishing());

        // Built from the captured Intent to check that the main screen really opens with its home
        // tab.
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class, next).setup().get();
        assertEquals("首页", ((android.widget.TextView) main.findViewById(R.id.tab_home)).getText().toString());
    }

    @Test
    public void decliningPrivacyClosesTheAppWithoutLoading() throws Exception {
        StartActivity start = Robolectric.buildActivity(StartActivity.class).setup().get();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_disagree).performClick();

        assertFalse(PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false));
        assertTrue(start.isFinishing());
        // For 1.5 seconds no activity may start after a refusal.
        assertNull(awaitStarted(1500));
    }

    /** A cloud ad with no position asks for no ad, so the start goes on to the main screen. */
    @Test
    public void aCloudAdWithNoPositionStillGoesOnToTheMainScreen() throws Exception {
        // start returns the server, and its store's table is live, so the added row changes what
        // the server answers.
        JSONArray ads = ForumServer.start().store().table("start_ads");
        JSONObject cloud = JSONObject.parseObject("{\"type\":510,\"data\":{\"position_type\":0}}");
        ads.add(cloud);
        try {
            // Consent saved by an earlier test in this class can persist, and then no dialog
            // appears to click.
            boolean asked = !PrefsStore.getInstance().getBoolean("checkIsAgreePrivacyPolicy", false);
            Robolectric.buildActivity(StartActivity.class).setup();
            if (asked) {
                ShadowDialog.getLatestDialog().findViewById(R.id.btn_agree).performClick();
            }
            Intent next;
            // Started activities other than MainTabActivity are skipped, until the main screen
            // starts or a wait ends with null.
            do {
                // a start after an earlier one may first open the start ad again
                next = awaitStarted(8000);
            } while (next != null && !MainTabActivity.class.getName().equals(next.getComponent().getClassName()));
            assertNotNull(next);
        } finally {
            // Removed in finally so later tests do not see this ad even if an assertion failed.
            ads.remove(cloud);
        }
    }
}
