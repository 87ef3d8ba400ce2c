/*
 * Robolectric test of a host going live: it marks live room 1001 as started 90 seconds ago in the
 * server store, signs user 1 in with a matching token and grants the media permissions. LiveUtils'
 * permission request then opens StartLiveActivity with the room's push address. The start button
 * shows the refusal dialog, the bottom menu opens BottomMenuDialog, and finishing leads to
 * LiveFinishActivity with the duration, with the room's status set to 2 on the server. await()
 * polls a condition while stepping the main looper's clock.
 */
package com.talvaza.forum.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.wedgit.dialog.live.BottomMenuDialog;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common.media.LiveUtils;
import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import com.wangjing.dbhelper.model.UserDataEntity;
import server.ForumServer;

/** The host goes live from LiveUtils' start flow; the streaming licence refuses the push. */
@RunWith(RobolectricTestRunner.class)
public class StartLiveTest {
    /**
     * Application the permissions are granted on. It is set again before each test.
     */
    private Application app;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void signOut() {
        // Logs out after each test, so the host's sign-in does not carry into the next test.
        UserManager.getInstance().logout();
    }

    @Before
    public void signInAsHost() {
        app = RuntimeEnvironment.getApplication();
        JSONObject host = ForumServer.get().store().find("users", "id", 1);
        host.put("token", "host-token");
        // Status 1 and a start 90 seconds back give the room an elapsed time of at least one and a
        // half minutes. The finish screen's duration is checked against that.
        ForumServer.get().store().find("live_rooms", "room_id", "1001").put("status", 1);
        // start_time is stored as whole seconds since the epoch, in a string.
        ForumServer.get().store().find("live_rooms", "room_id", "1001").put("start_time", String.valueOf(System.currentTimeMillis() / 1000 - 90));
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername(host.getString("username"));
        user.setBearerToken("host-token");
        // The database is set up before the user row is saved into it.
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // All four permissions are granted up front, so requestLivePermissions has nothing left to
        // ask the user.
        shadowOf(app).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 5 s without failing; the caller's next assertion reports a timeout.
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advancing the clock by 100 ms lets delayed main-thread tasks run as well as tasks
            // that are already due.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void hostOpensTheRoomIsRefusedThePushAndEndsWithTheFigures() throws Exception {
        Activity home = Robolectric.buildActivity(Activity.class).setup().get();
        LiveUtils.INSTANCE.requestLivePermissions(home);
        await(() -> shadowOf(home).peekNextStartedActivity() != null);
        Intent open = shadowOf(home).getNextStartedActivity();
        assertEquals(StartLiveActivity.class.getName(), open.getComponent().getClassName());
        // The push address ends with the room id.
        assertTrue(open.getStringExtra("push_stream").endsWith("/live/1001"));

        StartLiveActivity screen = Robolectric.buildActivity(StartLiveActivity.class, open).setup().get();
        screen.findViewById(R.id.btn_start_startlive).performClick();
        // Runs the work the click posted, so the refusal dialog exists before it is read.
        shadowOf(Looper.getMainLooper()).idle();
        Dialog refused = ShadowDialog.getLatestDialog();
        assertNotNull(refused);
        assertTrue(refused.isShowing());
        assertEquals("直播推流未获授权，无法开始直播",
                ((TextView) refused.findViewById(R.id.tv_message)).getText().toString());

        screen.findViewById(R.id.iv_menu_bottom_startlive_processing).performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof BottomMenuDialog);
        ShadowDialog.getLatestDialog().dismiss();

        // Finishing from the top bar ends the broadcast: the server's room status becomes 2, and
        // the figures screen starts.
        screen.findViewById(R.id.iv_finish_top_startlive_processing).performClick();
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent figures = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveFinishActivity.class.getName(), figures.getComponent().getClassName());
        // With 90 s already elapsed, the duration reads 00:01:30 or a little more. The pattern
        // allows any minute from 1 to 9, and the failure message shows the actual value.
        assertTrue(figures.getStringExtra("duration"), figures.getStringExtra("duration").matches("00:0[1-9]:\\d\\d"));
        assertEquals(2, ForumServer.get().store().find("live_rooms", "room_id", "1001").getIntValue("status"));
        assertTrue(screen.isFinishing());

        LiveFinishActivity finish = Robolectric.buildActivity(LiveFinishActivity.class, figures).setup().get();
        // The hot figure shown equals the room's "hot" value in the store.
        assertEquals(ForumServer.get().store().find("live_rooms", "room_id", "1001").getString("hot"),
                ((TextView) finish.findViewById(R.id.tv_hot_livefinish)).getText().toString());
        // The description counts this as the host's first broadcast.
        assertEquals("这是您的第1次直播", ((TextView) finish.findViewById(R.id.tv_desc_livefinish)).getText().toString());
    }
}
