/*
 * Signs a viewer in, opens LookLiveActivity for room 1001 and runs it against the in-process forum
 * server. The flow waits for the socket listener and the player to start, pushes comments over
 * LiveRoutes, sends one through the comment dialog, likes, follows the host, and finally closes
 * the room over HTTP. Every asynchronous step is waited out with await, which keeps advancing the
 * main looper, and is checked against both the screen and the server's store. The room object is
 * fetched in @Before and read again later, so its like count is compared after the click.
 */
package com.talvaza.forum.activity.live;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.aliyun.player.IPlayer;
import com.aliyun.player.LiveShiftPlayerImpl;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.adapter.LiveBarrageAdapter;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;
import server.LiveRoutes;

/** A viewer opens a live room by intent, watches, comments, likes, follows the host, and leaves for one finish page when it closes. */
@RunWith(RobolectricTestRunner.class)
public class LookLiveTest {
    /**
     * The store's record for room 1001, fetched before each test.
     */
    private JSONObject room;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    @Before
    public void signInAsViewer() {
        // The viewer is created only when the store lacks it, so several tests in one process
        // share one record.
        JSONObject viewer = ForumServer.get().store().find("users", "username", "viewer");
        if (viewer == null) {
            viewer = new JSONObject(true);
            viewer.put("username", "viewer");
            viewer.put("avatar", "");
            viewer.put("gender", 0);
            viewer.put("sign", "");
            viewer.put("follows", new JSONArray());
            viewer.put("fans", new JSONArray());
            ForumServer.get().store().insert("users", viewer);
        }
        // The token is set on every run, for a new or a reused record alike, and matches the
        // bearer token saved below.
        viewer.put("token", "viewer-token");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(viewer.getIntValue("id"));
        user.setUsername("viewer");
        user.setBearerToken("viewer-token");
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        room = ForumServer.get().store().find("live_rooms", "room_id", "1001");
        // Status 1 is set afresh each time, so a room closed by an earlier test opens again.
        room.put("status", 1);
    }

    /**
     * Waits up to 5 seconds for done, advancing the main looper 100 ms and sleeping 20 ms per
     * round. It returns quietly on timeout, leaving the assertion after it to fail.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Content of the newest barrage, or null while the adapter holds none or no list at all.
     */
    private static String lastBarrage(RecyclerView list) {
        LiveBarrageAdapter adapter = (LiveBarrageAdapter) list.getAdapter();
        return adapter.getBarrages() == null || adapter.getBarrages().isEmpty() ? null
                : adapter.getBarrages().get(adapter.getBarrages().size() - 1).getContent();
    }

    @Test
    public void viewerWatchesCommentsLikesAndLeavesWhenTheRoomCloses() throws Exception {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), LookLiveActivity.class)
                .putExtra("roomId", "1001").putExtra("liveId", "1");
        ActivityController<LookLiveActivity> controller = Robolectric.buildActivity(LookLiveActivity.class, open).setup();
        LookLiveActivity screen = controller.get();
        // The pushes below wait until room 1001 has at least one socket listener.
        await(() -> LiveRoutes.listeners("1001") > 0);
        assertEquals("admin", ((TextView) screen.findViewById(R.id.tv_name_top_looklive)).getText().toString());
        await(() -> LiveShiftPlayerImpl.latest().getState() == IPlayer.started);
        assertEquals(IPlayer.started, LiveShiftPlayerImpl.latest().getState());

        // A comment another viewer sends reaches this room over the socket.
        JSONObject other = new JSONObject(true);
        other.put("id", 900);
        other.put("room_id", "1001");
        other.put("content", "hello from the socket");
        JSONObject sender = new JSONObject(true);
        sender.put("uid", 1);
        sender.put("username", "admin");
        other.put("user", sender);
        // The message goes to room 1001 with -1 as its second argument.
        LiveRoutes.push("1001", "-1", other);
        RecyclerView chat = screen.findViewById(R.id.rv_chat_looklive);
        await(() -> "hello from the socket".equals(lastBarrage(chat)));
        assertEquals("hello from the socket", lastBarrage(chat));
        // A sender whose tags hold no group is shown too.
        other.put("id", 901);
        other.put("content", "no badge yet");
        sender.put("tags", JSONObject.parseObject("{\"groups\":[]}"));
        LiveRoutes.push("1001", "-1", other);
        await(() -> "no badge yet".equals(lastBarrage(chat)));
        assertEquals("no badge yet", lastBarrage(chat));

        // The viewer's own comment goes to the server and shows in the list.
        screen.findViewById(R.id.et_looklive).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        androidx.fragment.app.DialogFragment box = (androidx.fragment.app.DialogFragment)
                screen.getSupportFragmentManager().findFragmentByTag("LiveCommentView");
        ((EditText) box.getDialog().findViewById(R.id.et_live_comment)).setText("nice stream");
        box.getDialog().findViewById(R.id.tv_live_comment_send).performClick();
        await(() -> "nice stream".equals(lastBarrage(chat)));
        assertEquals("nice stream", lastBarrage(chat));
        JSONArray bullets = ForumServer.get().store().table("live_bullets");
        // The last row of the server's live_bullets table has to be the sent comment.
        assertEquals("nice stream", bullets.getJSONObject(bullets.size() - 1).getString("content"));

        // A like is counted by the server and the badge shows the new count.
        int likes = room.getIntValue("like_num");
        screen.findViewById(R.id.iv_zan_looklive).performClick();
        TextView likeBadge = screen.findViewById(R.id.tv_zannum_looklive);
        await(() -> String.valueOf(likes + 1).equals(likeBadge.getText().toString()));
        // The server's record and the badge both move from likes to likes + 1; for example, 4
        // becomes 5.
        assertEquals(likes + 1, room.getIntValue("like_num"));
        assertEquals(String.valueOf(likes + 1), likeBadge.getText().toString());

        // The viewer follows the host in the room; the finish page is told so.
        android.view.View follow = screen.findViewById(R.id.iv_add_top_looklive);
        follow.performClick();
        // The follow counts as done once its button hides, and the finish intent checked below
        // must then carry isfollow 1.
        await(() -> follow.getVisibility() == android.view.View.GONE);

        // The room is closed on the server: the viewer leaves for one finish page with the room's figures.
        try (Response closed = new OkHttpClient().newCall(new Request.Builder().url(ForumServer.get().url() + "live/room/close?room_id=1001")
                .post(RequestBody.create(null, new byte[0])).build()).execute()) {
            assertTrue(closed.isSuccessful());
        }
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        Intent finish = shadowOf(screen).getNextStartedActivity();
        assertEquals(LiveLookFinishActivity.class.getName(), finish.getComponent().getClassName());
        assertEquals("admin", finish.getStringExtra("username"));
        assertEquals(1, finish.getIntExtra("isfollow", 0));
        // The room screen finishes itself as it hands over to the finish page.
        assertTrue(screen.isFinishing());
        // This second wait times out when nothing more starts, and assertNull then shows that the
        // close started only one finish page.
        await(() -> shadowOf(screen).peekNextStartedActivity() != null);
        assertNull(shadowOf(screen).getNextStartedActivity());
    }
}
