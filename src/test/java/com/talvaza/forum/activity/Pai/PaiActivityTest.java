/*
 * Drives PaiActivity end to end under Robolectric against the in-process ForumServer store. Each
 * test builds the activity, waits with idleUntil for the asynchronous load to fill the
 * RecyclerView, and forces a 1080x1920 layout so rows exist before it checks rows, clicks and the
 * store. Tests that change the shared sides table (clearing it, appending copies, liking) restore
 * it in finally blocks, because the other tests read the same table. PaiPublishActivityTest reuses
 * idleUntil and the same layout steps.
 */
package com.talvaza.forum.activity.Pai;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.wedgit.LoadingView;

import app.common2.NavigationUtils;
import app.network.RetrofitClient;
import app.network.api.UserService;
import app.user.UserManager;
import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The pai screen lists the stand-in's posts; a row opens the video pager of that post. */
@RunWith(RobolectricTestRunner.class)
public class PaiActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Polls done, advancing the paused main looper by 100 ms of fake time per round and sleeping
     * 20 ms of real time so work on other threads can finish. It gives up after 8 s of wall-clock
     * time without failing, leaving the caller's assertion to report what never arrived.
     */
    static void idleUntil(java.util.function.BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void showsThePostsAndOpensThePagerFromARow() throws Exception {
        PaiActivity activity = Robolectric.buildActivity(PaiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pai);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // The list sits in no real window, so nothing lays it out; an exact measure and layout is
        // needed before findViewByPosition can return rows.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);

        assertEquals("本地圈", ((TextView) activity.findViewById(R.id.tv_title)).getText().toString());
        // The adapter holds one row per entry of the store's sides table, so the expected count
        // follows whatever the table holds when the activity loads.
        assertEquals(ForumServer.get().store().table("sides").size(), list.getAdapter().getItemCount());
        View first = list.getLayoutManager().findViewByPosition(0);
        assertEquals("Rain again", ((TextView) first.findViewById(R.id.tv_content)).getText().toString());

        first.performClick();
        Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id extra travels as a String, so the store's numeric id 503 of the first row arrives
        // as "503".
        assertEquals("503", opened.getStringExtra("id"));
    }

    /**
     * Repeats the build, wait and layout steps of the first test and returns a freshly bound first
     * row, so a test can see what a newly opened list shows after earlier changes.
     */
    private static View firstRow() throws InterruptedException {
        PaiActivity activity = Robolectric.buildActivity(PaiActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.rv_pai);
        idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        return list.getLayoutManager().findViewByPosition(0);
    }

    /** A like given from the list is still the viewer's when the list opens again, so a second tap takes it back. */
    @Test
    public void aLikeSurvivesReopeningTheList() throws Exception {
        Map<String, Object> account = new HashMap<>();
        account.put("username", "lena");
        account.put("password", "pw123456");
        // Registers a new account through the Retrofit UserService and makes it the current user,
        // so the like is given by a signed-in viewer; the finally block logs out so later tests
        // run signed out.
        UserManager.getInstance().setUserData(RetrofitClient.getInstance().create(UserService.class).register(account).execute().body().getData());
        // The tap guard's last time is process-wide, but each test's clock starts again at zero.
        Field last = NavigationUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        // With -1 stored in the private static, the first performClick below is not swallowed by a
        // time left over from an earlier test.
        last.setLong(null, -1);
        // side is the live JSONObject inside the store, so like_num read from it shows the
        // server's writes without fetching again.
        JSONObject side = ForumServer.get().store().find("sides", "id", 503);
        int likes = side.getIntValue("like_num");
        try {
            firstRow().findViewById(R.id.ll_zan).performClick();
            // The like request completes asynchronously, so the test polls the store's counter
            // until the server has applied it.
            idleUntil(() -> side.getIntValue("like_num") == likes + 1);
            assertEquals(likes + 1, side.getIntValue("like_num"));

            // A second activity loads again from the server, so the count it shows proves the like
            // was kept rather than only drawn locally.
            View again = firstRow();
            assertEquals(String.valueOf(likes + 1), ((TextView) again.findViewById(R.id.tv_zan_num)).getText().toString());
            // A second tap a while later (the tap guard lets one through a second).
            shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
            // Tapping the reopened row must take the like back: the count returns to likes both in
            // the store and in that row's text.
            again.findViewById(R.id.ll_zan).performClick();
            idleUntil(() -> side.getIntValue("like_num") == likes);
            assertEquals(likes, side.getIntValue("like_num"));
            assertEquals(String.valueOf(likes), ((TextView) again.findViewById(R.id.tv_zan_num)).getText().toString());
        } finally {
            UserManager.getInstance().logout();
        }
    }

    /**
     * Depth-first search that returns the first LoadingView in the tree, or null if there is none;
     * the state view is located this way instead of by id.
     */
    private static LoadingView stateOf(View view) {
        if (view instanceof LoadingView) return (LoadingView) view;
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                LoadingView found = stateOf(group.getChildAt(i));
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void anEmptyListShowsTheEmptyState() throws Exception {
        JSONArray sides = ForumServer.get().store().table("sides");
        // Keeps a copy of the rows before clear(), so the finally block can put the seed rows back
        // in their order.
        JSONArray held = (JSONArray) sides.clone();
        sides.clear();
        try {
            PaiActivity activity = Robolectric.buildActivity(PaiActivity.class).setup().get();
            LoadingView state = stateOf(activity.findViewById(R.id.main_container));
            // The empty-state text appears only after the load returns with no rows, so the wait
            // keys on that text.
            idleUntil(() -> state.getMessageView().getText().toString().equals("暂无内容"));
            assertTrue(state.isShowing());
            assertEquals("暂无内容", state.getMessageView().getText().toString());
        } finally {
            sides.addAll(held);
        }
    }

    @Test
    public void scrollingToTheEndLoadsTheNextPageUntilNoneIsLeft() throws Exception {
        JSONArray sides = ForumServer.get().store().table("sides");
        // Appends ten copies of the third seed row with ids 600 to 609. With the three seed rows
        // that makes 13, which is more than the first page of 10 asserted below.
        for (int i = 0; i < 10; i++) {
            JSONObject side = (JSONObject) sides.getJSONObject(2).clone();
            side.put("id", 600 + i);
            sides.add(side);
        }
        try {
            PaiActivity activity = Robolectric.buildActivity(PaiActivity.class).setup().get();
            RecyclerView list = activity.findViewById(R.id.rv_pai);
            idleUntil(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
            // The first page holds 10 rows, so the remaining 3 can only come from a later page
            // request.
            assertEquals(10, list.getAdapter().getItemCount());
            for (int round = 0; round < 3; round++) {
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                // Scrolling to the last row and laying out again lets the list see its end and ask
                // for the next page. The first round brings in the last 3 rows; the other two
                // rounds scroll to the end again and must find nothing more, leaving the count at
                // 13.
                list.scrollToPosition(list.getAdapter().getItemCount() - 1);
                list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
                list.layout(0, 0, 1080, 1920);
                idleUntil(() -> list.getAdapter().getItemCount() == 13);
            }
            assertEquals(13, list.getAdapter().getItemCount());
        } finally {
            // Removes everything past the three seed rows, which drops the ten added copies.
            sides.subList(3, sides.size()).clear();
        }
    }
}
