/*
 * Drives MainTabActivity's home fragment (tag "tab0") under Robolectric against a local
 * ForumServer and checks its module feed, its offline page 1, its float menu and its weather
 * strip. Each test opens the main screen with openMain, reads the feed's texts in depth-first
 * order through feed and texts, and polls with waitUntil, which runs the main looper forward until
 * a condition holds or ten seconds pass. pull simulates a finger drag on the swipe-refresh layout
 * and then ends its settle animation by reflection, so the page's refresh handler runs. Stands
 * starts once for the class, while the server and the HTTP client start again before every test.
 */
package com.talvaza.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.alibaba.fastjson.JSONObject;
import com.getbase.floatingactionbutton.FloatingActionButton;
import com.getbase.floatingactionbutton.FloatingActionsMenu;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.weather.SearchCityActivity;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.wangjing.dbhelper.model.CityInfoEntity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.common2.NetworkInitializer;
import server.ForumServer;

/** The home tab's module feed from home/tab-data, its offline page 1, its float menu, and the chosen city's weather strip. */
@RunWith(RobolectricTestRunner.class)
// A tall screen: the feed's banner and card rows come first, and the entries checked below must be laid out too.
@Config(qualifiers = "h1600dp")
public class HomeTabTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** Again before each test: the offline test stops the server. */
    @Before
    public void server() {
        // The HTTP client is set up after the server starts on every test, the same order used
        // when the offline test brings the server back.
        ForumServer.start();
        NetworkInitializer.initHttpClient();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The deadline is wall time; each pass moves the looper 100 ms and sleeps 20 ms so network
        // threads can deliver their results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Checking once more makes a timeout fail as an assertion error.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Appends into the list the caller passes and returns it, so each call site hands in a fresh
     * ArrayList; TextViews are leaves and hidden ones are included.
     */
    private static List<String> texts(View v, List<String> out) {
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), out);
            }
        }
        return out;
    }

    private static MainTabActivity openMain() {
        // setup plus visible attaches the window, so the feed gets laid out at the tall h1600dp
        // size.
        return Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
    }

    private static View feed(MainTabActivity main) {
        // Looks the feed up again on every call, so polling lambdas always read the current view.
        return main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.home_recyclerview);
    }

    @Test
    public void homeTabShowsTheFeedNewestFirst() throws Exception {
        MainTabActivity main = openMain();
        // Tab "tab0" has to be the home fragment before its feed is read.
        assertTrue(main.getSupportFragmentManager().findFragmentByTag("tab0") instanceof HomeMainFragment);
        waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("New bridge opens on Monday"));

        List<String> shown = texts(feed(main), new ArrayList<>());
        // A lower index means earlier in depth-first order, which here means higher up the feed.
        assertTrue(shown.indexOf("New bridge opens on Monday") < shown.indexOf("Welcome to the forum"));
        // Each thread's row names its author.
        assertEquals("admin", shown.get(shown.indexOf("Welcome to the forum") + 2));
    }

    /**
     * A finger pulls the home page down from the top of its list; the spinner's settle animation,
     * which Robolectric does not draw, is then ended as a frame would end it.
     */
    private static void pull(MainTabActivity main) throws Exception {
        // The drag starts at y=10, moves in 40 px steps to y=800 (20 MOVE events) and lifts there,
        // far enough to pass the layout's trigger distance.
        View swipe = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.swiperefreshlayout);
        long t = SystemClock.uptimeMillis();
        float x = swipe.getWidth() / 2f;
        // The DOWN event sets downTime to t, and every later event shares it, so the events form a
        // single gesture.
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, 10, 0));
        for (int y = 40; y <= 800; y += 40) {
            swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + y, MotionEvent.ACTION_MOVE, x, y, 0));
        }
        swipe.dispatchTouchEvent(MotionEvent.obtain(t, t + 900, MotionEvent.ACTION_UP, x, 800, 0));
        // mRefreshListener is SwipeRefreshLayout's private listener for the end of its settle
        // animation; calling its onAnimationEnd runs what that frame would run, which is where the
        // page's refresh handler gets called.
        Field settled = SwipeRefreshLayout.class.getDeclaredField("mRefreshListener");
        settled.setAccessible(true);
        ((Animation.AnimationListener) settled.get(swipe)).onAnimationEnd(null);
    }

    /** With location allowed, the weather strip shows the weather of the city the location stand-in is set to. */
    @Test
    public void weatherStripShowsTheCityOfTheSetPosition() throws Exception {
        // As a fresh start: no city chosen by hand in an earlier test.
        Stands.start();
        // The location code reads the city from this system property, and the property is cleared
        // in the finally block so later tests do not see it.
        System.setProperty("baidu.location.city", "Hangzhou");
        // Without the fine-location grant the strip would not use the position at all.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        try {
            MainTabActivity main = openMain();
            // The strip's text puts two spaces between city, weather and the low~high temperature.
            waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("Hangzhou  Sunny  18~26℃"));
        } finally {
            System.clearProperty("baidu.location.city");
        }
    }

    @Test
    public void offlinePullShowsTheCachedPageAndAnOnlinePullRefreshesIt() throws Exception {
        MainTabActivity main = openMain();
        // Page one has to be loaded and shown once before the server stops, so there is something
        // to keep.
        waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("Forum rules"));
        ForumServer.stop();

        pull(main);
        BaseQfDelegateAdapter list = (BaseQfDelegateAdapter) ((RecyclerView) feed(main)).getAdapter();
        // The pull fails while offline, which puts the footer into FOOTER_FAILED, but the rows
        // already loaded stay in place.
        waitUntil(() -> list.getFooterState() == BaseQfDelegateAdapter.FOOTER_FAILED);
        assertTrue(texts(feed(main), new ArrayList<>()).contains("Welcome to the forum"));

        // Restarting the server also needs the HTTP client set up again before the next pull.
        ForumServer.start();
        NetworkInitializer.initHttpClient();
        JSONObject thread = new JSONObject();
        thread.put("fid", 1);
        thread.put("user_id", 1);
        thread.put("title", "Pulled in fresh");
        thread.put("content", "after the pull");
        // The new thread goes straight into the server's "threads" table under fid 1 and user 1,
        // so only a fresh fetch can show it.
        ForumServer.get().store().insert("threads", thread);
        pull(main);
        waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("Pulled in fresh"));
    }

    @Test
    public void theSavedCityPickedShowsItsWeatherOnTheStrip() throws Exception {
        // Two cities are saved in the local city table before the main screen opens.
        DbManager.getInstance().getSession().getCityInfoDao().insert(new CityInfoEntity(null, "101210101", "Hangzhou"));
        DbManager.getInstance().getSession().getCityInfoDao().insert(new CityInfoEntity(null, "101190401", "Suzhou"));
        MainTabActivity main = openMain();
        waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("Forum rules"));

        SearchCityActivity search = Robolectric.buildActivity(SearchCityActivity.class).setup().visible().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The row at adapter position 2 is picked; the strip then has to switch to Suzhou's
        // weather.
        search.rv_content.findViewHolderForAdapterPosition(2).itemView.performClick();
        waitUntil(() -> texts(feed(main), new ArrayList<>()).contains("Suzhou  Cloudy  16~22℃"));
    }

    @Test
    public void floatMenuItemOpensItsThread() throws Exception {
        MainTabActivity main = openMain();
        View page = main.getSupportFragmentManager().findFragmentByTag("tab0").getView();
        // The float menu is added later and found by its tag, so the test polls for it.
        waitUntil(() -> page.findViewWithTag("float_button_menu") != null);
        FloatingActionsMenu menu = (FloatingActionsMenu) page.findViewWithTag("float_button_menu");

        menu.findViewById(R.id.fab_expand_menu_button).performClick();
        assertTrue(menu.isExpanded());
        List<FloatingActionButton> items = new ArrayList<>();
        // Only the item buttons are kept, in child order; the menu's own expand button is left
        // out.
        for (int i = 0; i < menu.getChildCount(); i++) {
            if (menu.getChildAt(i) instanceof FloatingActionButton && menu.getChildAt(i).getId() != R.id.fab_expand_menu_button) {
                items.add((FloatingActionButton) menu.getChildAt(i));
            }
        }
        assertEquals("Forum rules", items.get(0).getTitle());
        items.get(0).performClick();

        Intent opened = shadowOf(main).getNextStartedActivity();
        assertNotNull(opened);
        // The first item opens thread 2, and the click also collapses the menu.
        assertEquals("2", opened.getStringExtra("tid"));
        assertTrue(!menu.isExpanded());

        // An entry with no link of its own gets the app's built-in one for its type (2: pai post).
        items.get(2).performClick();
        // The third item has no link of its own, so it has to start PaiPublishActivity.
        assertEquals(com.talvaza.forum.activity.Pai.PaiPublishActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }
}
