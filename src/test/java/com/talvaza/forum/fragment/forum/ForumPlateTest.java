/*
 * Tests the board screen against the ForumServer store. Before each test, user 1 is signed in with
 * a known token. Each test then builds ForumPlateActivity, either directly from an intent or from
 * the intent that a forum link started. It polls with waitFor until the server's data appears in
 * the view tree, which hasText searches. The checks cover the board name and tabs, which threads
 * each fid lists, following through the board's "collectors" array, the type popup, a one-thread
 * tab, and a new intent that swaps the pager's fragments. Some tests insert rows into the store.
 */
package com.talvaza.forum.fragment.forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Supplier;

import app.base.data.DbManager;
import app.common2.NavigationUtils;
import app.user.UserManager;
import server.ForumServer;

/** A board opened by intent with its fid shows its name and tabs, lists its threads, and follow toggles on the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class ForumPlateTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        // The same token is stored on user 1 in the server's store and on the local user record,
        // so the screen's requests act as user 1. UserManager is cleared only after the new record
        // is saved.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-board");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-board");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @Test
    public void boardShowsItsTabsThreadsAndFollowIsKept() throws Exception {
        // FNAME gives the title text. fid 1 is the board that lists "Forum rules" and not "New
        // bridge opens on Monday"; the link test shows the reverse for fid 2.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra("fid", "1").putExtra("FNAME", "General");
        ForumPlateActivity activity = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        View collect = activity.findViewById(R.id.imv_collect);
        // The pager has no adapter at first, and the thread text comes later, so both are awaited
        // before the tabs are counted.
        waitFor(() -> pager.getAdapter() != null);
        waitFor(() -> hasText(root, "Welcome to the forum"));

        assertEquals("General", ((TextView) activity.findViewById(R.id.tv_forum_name)).getText().toString());
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("Hot", pager.getAdapter().getPageTitle(0));
        assertTrue(hasText(root, "Forum rules"));
        assertFalse(hasText(root, "New bridge opens on Monday"));

        // A click on follow must put user id 1 into board 1's collectors array. The wait also
        // needs the button to be enabled again before the next click.
        collect.performClick();
        waitFor(() -> ForumServer.get().store().find("boards", "id", 1).getJSONArray("collectors") != null
                && ForumServer.get().store().find("boards", "id", 1).getJSONArray("collectors").contains(1)
                && collect.isEnabled());
        // A second click unfollows, so id 1 must leave the array.
        collect.performClick();
        waitFor(() -> !ForumServer.get().store().find("boards", "id", 1).getJSONArray("collectors").contains(1)
                && collect.isEnabled());
        assertFalse(ForumServer.get().store().find("boards", "id", 1).getJSONArray("collectors").contains(1));
    }

    @Test
    public void forumLinkOpensThatBoard() throws Exception {
        // The link must return 0 and start an activity rather than build one. The started intent
        // is taken from the shadow application and built here, so the fid comes only from the
        // link.
        assertEquals(0, NavigationUtils.openUrl(RuntimeEnvironment.getApplication(), "talvaza://forum?fid=2", false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ForumPlateActivity activity = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        waitFor(() -> hasText(root, "New bridge opens on Monday"));

        // fid 2 does not list fid 1's thread.
        assertFalse(hasText(root, "Forum rules"));
        // The list's end reached in its layout pass asks for the next page; its footer is redrawn after that pass.
        assertTrue(ShadowLog.getLogsForTag("RecyclerView").isEmpty());
    }

    /** The board's type popup lists its thread types, and picking one narrows the board's lists to that type. */
    @Test
    public void typePopupNarrowsTheBoardsLists() throws Exception {
        // Adds a second fid 2 thread, with typeid 2. Filtering by type then has one thread to keep
        // and one to drop.
        ForumServer.get().store().insert("threads", new JSONObject(true).fluentPut("fid", 2).fluentPut("user_id", 1)
                .fluentPut("title", "Concert in the park").fluentPut("content", "Saturday at eight.").fluentPut("typeid", 2)
                .fluentPut("created", 1765250000).fluentPut("is_delete", 0));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra("fid", "2").putExtra("FNAME", "Local news");
        ForumPlateActivity activity = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        View root = activity.getWindow().getDecorView();
        TextView title = activity.findViewById(R.id.tv_forum_name);
        // Both threads must be on screen before the filter, so that one vanishing afterwards means
        // something. The title must also be enabled, because it opens the popup.
        waitFor(() -> title.isEnabled() && hasText(root, "Concert in the park") && hasText(root, "New bridge opens on Monday"));

        title.performClick();
        // The popup's content view has three rows: row 0, then Traffic and Events. Index 2,
        // Events, is picked.
        ViewGroup types = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals(3, types.getChildCount());
        assertEquals("Traffic", ((TextView) types.getChildAt(1)).getText().toString());
        assertEquals("Events", ((TextView) types.getChildAt(2)).getText().toString());
        types.getChildAt(2).performClick();
        ViewPager pager = activity.findViewById(R.id.viewpager);
        // For a position that already has a fragment attached, instantiateItem returns that
        // fragment, so its view is the tab on screen.
        View shownTab = ((Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem())).getView();
        // The bridge thread must be gone from the whole screen, while the new thread shows in the
        // current tab.
        waitFor(() -> !hasText(root, "New bridge opens on Monday") && hasText(shownTab, "Concert in the park"));
        // After the pick, the title shows the chosen type's name.
        assertEquals("Events", title.getText().toString());
    }

    /** The Newest tab of a board with one thread shows its row, with no empty view over it. */
    @Test
    public void oneThreadTabShowsItsRow() throws Exception {
        // insert returns the stored row with its assigned id. That id becomes the thread's fid and
        // the intent's fid; the intent has no FNAME.
        JSONObject board = ForumServer.get().store().insert("boards", new JSONObject(true).fluentPut("name", "One thread"));
        ForumServer.get().store().insert("threads", new JSONObject(true).fluentPut("fid", board.getIntValue("id")).fluentPut("user_id", 1)
                .fluentPut("title", "The only thread").fluentPut("content", "Alone.").fluentPut("created", 1765250000));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class).putExtra("fid", board.getString("id"));
        ViewPager pager = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // Index 1 is the Newest tab.
        pager.setCurrentItem(1);
        View newest = ((Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
        waitFor(() -> hasText(newest, "The only thread"));
        // Both checks run against the Newest tab's view: the row is there and 暂无内容 is not.
        assertFalse(hasText(newest, "暂无内容"));
    }

    /** A new intent for another board rebuilds the pager: the page shown is that board's, not the first board's. */
    @Test
    public void newIntentShowsTheOtherBoardsPages() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra("fid", "1").putExtra("FNAME", "General");
        ActivityController<ForumPlateActivity> controller = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup();
        ViewPager pager = controller.get().findViewById(R.id.viewpager);
        // FragmentPagerAdapter tags each fragment "android:switcher:<pager id>:<item id>", and the
        // item id defaults to the position. This lookup therefore finds the fragment for the
        // current page.
        Supplier<Fragment> shown = () -> controller.get().getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + pager.getId() + ":" + pager.getCurrentItem());
        waitFor(() -> shown.get() != null && shown.get().getView() != null);
        Fragment first = shown.get();
        // Each page fragment carries its board's fid in its arguments.
        assertEquals("1", first.getArguments().getString("fid"));

        // The new intent reaches the activity that already exists. The same pager reference is
        // read through the same supplier afterwards.
        controller.newIntent(new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class)
                .putExtra("fid", "2").putExtra("FNAME", "Local news"));
        // Under the same tag, a fragment object other than the first shows the page was replaced,
        // not kept with fid 1.
        waitFor(() -> shown.get() != null && shown.get() != first && shown.get().getView() != null);
        assertEquals("2", shown.get().getArguments().getString("fid"));
    }

    /** The threads and the board added here are not left for other test classes: the next start is from the seed. */
    @AfterClass
    public static void fresh() {
        ForumServer.stop();
    }

    /**
     * Each round moves the main looper's clock on by 100 ms, which runs tasks that have come due,
     * then sleeps 20 ms of real time so other threads can deliver. After 8 seconds of wall time it
     * makes a last check and fails with "timed out".
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Depth-first search for a TextView whose whole text equals the string; contentEquals takes
     * any CharSequence, including styled text. A partial match does not count. Visibility is not
     * checked, so hidden views match too.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }
}
