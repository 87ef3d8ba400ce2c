/*
 * Creates a fan account in the forum server's store, signs it in through the local database, and
 * opens LiveLookFinishActivity for host 1 with the extras a viewer page would pass. Clicking
 * follow sends the request asynchronously. The test therefore polls until the button hides, then
 * reads the fan record it inserted to see the follow the server recorded.
 */
package com.talvaza.forum.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;

/** The viewer's finish page: the host's figures, and following the host from there. */
@RunWith(RobolectricTestRunner.class)
public class LiveLookFinishTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void signOut() {
        // Each test signs out, so the next one starts without a user.
        UserManager.getInstance().logout();
    }

    /**
     * ButterKnife's click debouncer is process-wide: a re-enable that an earlier test left queued is
     * dropped when Robolectric resets the looper, so each test starts as a fresh process would.
     */
    @Before
    public void clicksEnabled() throws Exception {
        java.lang.reflect.Field enabled = butterknife.internal.DebouncingOnClickListener.class.getDeclaredField("enabled");
        enabled.setAccessible(true);
        // The field is static, hence the null target passed to setBoolean.
        enabled.setBoolean(null, true);
    }

    @Test
    public void followingTheHostFromTheFinishPageReachesTheServer() throws Exception {
        JSONObject fan = new JSONObject(true);
        fan.put("username", "fan");
        fan.put("follows", new JSONArray());
        fan.put("fans", new JSONArray());
        fan.put("token", "fan-token");
        // The id read below comes from this same object after the insert, and the follow is later
        // checked in its follows array.
        ForumServer.get().store().insert("users", fan);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(fan.getIntValue("id"));
        user.setUsername("fan");
        user.setBearerToken("fan-token");
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        // The user row is saved to the database before UserManager is cleared, the same order
        // every sign-in in these tests uses.
        UserManager.getInstance().clear();

        Intent open = new Intent(RuntimeEnvironment.getApplication(), LiveLookFinishActivity.class)
                .putExtra("username", "admin").putExtra("looknum", "7").putExtra("isfollow", 0).putExtra("uid", 1);
        LiveLookFinishActivity page = Robolectric.buildActivity(LiveLookFinishActivity.class, open).setup().get();
        // The looknum extra, 7, is shown with a suffix appended.
        assertEquals("7人看过", ((TextView) page.findViewById(R.id.tv_num_livelookfinish)).getText().toString());
        View follow = page.findViewById(R.id.btn_follow_livelookfinish);
        follow.performClick();
        long deadline = System.currentTimeMillis() + 5000;
        // Polls for up to 5 seconds, advancing the main looper 100 ms per round, while the follow
        // button is still visible.
        while (follow.getVisibility() == View.VISIBLE && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.GONE, follow.getVisibility());
        // The fan object inserted above must now hold the host's id 1 in its follows array.
        assertTrue(fan.getJSONArray("follows").contains(1));
    }
}
