/*
 * Robolectric tests of the Publish and Reply pages of ForumPlateActivity, opened by intent with
 * the board id in "fid" and a draft row id in "post_in_db_id". @BeforeClass seeds one board with
 * twelve threads in the ForumServer store, and @AfterClass removes them. Before each test a new
 * user with a unique token is saved as signed in, and after each test that user is logged out.
 * openTab clicks a tab title found by its text, finds the page fragment by class through nested
 * fragment managers, and returns that page's list. titles lays the list out very tall and reads
 * the first TextView of each row, so a test checks paging by waiting for the count to grow from
 * ten to twelve.
 */
package com.talvaza.forum.fragment.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.wangjing.dbhelper.model.UserDataEntity;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;
import com.wangjing.dbhelper.model.Forum_PublishEntity;

import org.junit.After;
import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.user.UserManager;
import server.ForumServer;
import server.ForumStore;

/**
 * A board's Publish and Reply tabs (Newest, Replied), on the board page opened by intent.
 * The board has twelve threads: two pages.
 */
@RunWith(RobolectricTestRunner.class)
public class BoardListsTest {
    /**
     * Holds the seeded board's id as text. While it is null the board still has to be seeded, and
     * dropBoard sets it back to null.
     */
    private static String fid;

    @BeforeClass
    public static void stands() {
        Stands.start();
        ForumStore store = ForumServer.get().store();
        // The guard seeds the board once per class run, because the static id outlives individual
        // tests.
        if (fid == null) {
            // Passing true makes the fastjson object keep its keys in insertion order.
            JSONObject board = new JSONObject(true);
            board.put("name", "Board lists");
            board.put("description", "twelve threads");
            fid = String.valueOf(store.insert("boards", board).getIntValue("id"));
            for (int i = 1; i <= 12; i++) {
                JSONObject t = new JSONObject(true);
                t.put("fid", Integer.parseInt(fid));
                t.put("user_id", 1);
                t.put("title", "Thread " + i);
                t.put("content", "body " + i);
                // Creation time rises with i, for example Thread 12 at 1766000012, so the
                // newest-first list runs from Thread 12 down to Thread 1.
                t.put("created", 1766000000L + i);
                // the oldest threads have the latest replies
                t.put("last_reply", 1767000000L - i);
                store.insert("threads", t);
            }
        }
    }

    /** The server lives on for later test classes: the board and its threads go. */
    @AfterClass
    public static void dropBoard() {
        ForumStore store = ForumServer.get().store();
        // Thread fids are stored as ints, and getString turns them into text so they can be
        // compared with fid.
        store.table("threads").removeIf(t -> fid.equals(((JSONObject) t).getString("fid")));
        store.table("boards").removeIf(b -> fid.equals(((JSONObject) b).getString("id")));
        fid = null;
    }

    @Before
    public void signIn() {
        JSONObject poster = new JSONObject(true);
        poster.put("username", "poster");
        // nanoTime gives each test's user its own token.
        String token = "poster-" + System.nanoTime();
        poster.put("token", token);
        ForumServer.get().store().insert("users", poster);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(poster.getIntValue("id"));
        user.setUsername("poster");
        user.setBearerToken(token);
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @After
    public void signOut() {
        // Runs after every test, so each test starts from the user that signIn saves.
        UserManager.getInstance().logout();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Allows 10 s; each pass gives the looper 100 ms and sleeps 20 ms of real time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** The board page (by intent, as the app opens it) on the tab with this name; returns the list of that tab's page. */
    private static QfPullRefreshRecycleView openTab(String tab, Class<? extends Fragment> page, long postInDbId) throws Exception {
        // Passing -1 as post_in_db_id opens the board with no draft. A real draft row id puts that
        // draft at the top of both lists.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra("fid", fid).putExtra("post_in_db_id", postInDbId);
        ForumPlateActivity board = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        ViewPager pager = board.findViewById(R.id.viewpager);
        // The pager's adapter is only set once the board has loaded, and the tab titles exist only
        // after that.
        await(() -> pager.getAdapter() != null);
        // The first TextView in the window whose text equals the tab name is clicked, found in
        // depth-first order.
        View title = withText(board.getWindow().getDecorView(), tab);
        title.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Pages sit inside other fragments, so find walks each fragment's child fragment manager
        // until one of the wanted class turns up.
        Fragment shown = find(board.getSupportFragmentManager().getFragments(), page);
        assertTrue("no " + page.getSimpleName(), shown != null);
        return shown.getView().findViewById(R.id.rv_content);
    }

    private static Fragment find(List<Fragment> fragments, Class<? extends Fragment> page) {
        for (Fragment f : fragments) {
            Fragment found = page.isInstance(f) ? f : find(f.getChildFragmentManager().getFragments(), page);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static View withText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            View found = withText(((ViewGroup) v).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The titles the list shows, top to bottom. */
    private static List<String> titles(QfPullRefreshRecycleView list) {
        RecyclerView rv = list.getRecycleView();
        // A 40000 px height lays out all twelve rows, plus anything after them, as children in one
        // pass, and that also brings the end of each page into view.
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(40000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 40000);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            // Rows that are not ViewGroups are skipped, and each row's child 0 is read as its
            // title.
            if (row instanceof ViewGroup) {
                titles.add(((TextView) ((ViewGroup) row).getChildAt(0)).getText().toString());
            }
        }
        return titles;
    }

    @Test
    public void publishTabPagesThroughTheNewestThreads() throws Exception {
        QfPullRefreshRecycleView list = openTab("Newest", ForumPlatePublishFragment.class, -1);
        await(() -> titles(list).size() >= 10);
        // The first page holds ten threads, newest first, so Thread 12 is at index 0 and Thread 3
        // is at index 9.
        assertEquals("Thread 12", titles(list).get(0));
        assertEquals("Thread 3", titles(list).get(9));
        // the end of the first page in view loads the second
        await(() -> titles(list).size() == 12);
        assertEquals("Thread 1", titles(list).get(11));
    }

    @Test
    public void replyTabPagesThroughTheLatestReplied() throws Exception {
        QfPullRefreshRecycleView list = openTab("Replied", ForumPlateReplyFragment.class, -1);
        await(() -> titles(list).size() >= 10);
        // Replied order is by latest reply, and Thread 1 has the largest last_reply.
        assertEquals("Thread 1", titles(list).get(0));
        await(() -> titles(list).size() == 12);
        assertEquals("Thread 12", titles(list).get(11));
    }

    @Test
    public void aFailedDraftShowsAtTheTopOfThePublishAndReplyLists() throws Exception {
        Forum_PublishEntity draft = new Forum_PublishEntity(null, String.valueOf(UserManager.getInstance().getUserId()), "", Integer.parseInt(fid),
                "[s:3]Trip photos", "We went to the lake", 0, 0, 0);
        // The returned row id is what the board page gets as post_in_db_id.
        long id = DbManager.getForumPublishDao().insert(draft);
        // the board page is opened with the post the phone failed to send
        QfPullRefreshRecycleView list = openTab("Newest", ForumPlatePublishFragment.class, id);
        // Eleven rows: the draft above the first page of ten.
        await(() -> titles(list).size() >= 11);
        // The draft's title was saved as "[s:3]Trip photos", and its row title reads "Trip
        // photos".
        assertEquals("Trip photos", titles(list).get(0));
        // The third child of the draft row holds its sending-state text.
        assertEquals("发送中...", ((TextView) ((ViewGroup) list.getRecycleView().getChildAt(0)).getChildAt(2)).getText().toString());
        assertEquals("Thread 12", titles(list).get(1));

        QfPullRefreshRecycleView replied = openTab("Replied", ForumPlateReplyFragment.class, id);
        await(() -> titles(replied).size() >= 11);
        assertEquals("Trip photos", titles(replied).get(0));
        assertEquals("Thread 1", titles(replied).get(1));
        // Removes the draft row this test added to the local database.
        DbManager.getForumPublishDao().deleteByKey(id);
    }
}
