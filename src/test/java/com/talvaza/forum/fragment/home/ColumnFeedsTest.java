/*
 * Drives the channel screen, the main tab screen and the info-flow column under Robolectric
 * against a local ForumServer, and checks the text and pictures their views show. Each test builds
 * a host activity and then polls with waitUntil, which runs the main looper forward until a
 * condition on the view tree holds. The walkers texts/collect, shown and pictures read that tree.
 * The helpers page and pageShows reach the channel pager's current fragment, and scrollDown moves
 * its list to the end so the next page loads. Stands starts once for the class, while the server
 * and the HTTP client start again before every test.
 */
package com.talvaza.forum.fragment.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.MainTabActivity;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView;
import com.talvaza.forum.fragment.channel.ChannelActivity;

import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common2.NetworkInitializer;
import app.module.view.config.TopViewConfig;
import server.ForumServer;

/** The home feed's modules; a channel's tabs of each column type (info flow, special topic, activities) show their feeds, page by page. */
@RunWith(RobolectricTestRunner.class)
public class ColumnFeedsTest {

    @BeforeClass
    public static void stands() {
        // Runs once for the whole class, before any test's server is started.
        Stands.start();
    }

    /** Again before each test: the offline test stops the server. */
    @Before
    public void server() {
        // The server starts before initHttpClient on every test, the same order the offline test
        // in HomeTabTest uses when it brings the server back.
        ForumServer.start();
        NetworkInitializer.initHttpClient();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        // The ten-second deadline is measured in wall time, not looper time: each pass moves the
        // main looper 100 ms forward and sleeps 20 ms so that network threads can post their
        // results.
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The condition is checked once more so that running out of time fails the test here
        // instead of returning quietly.
        assertTrue(done.getAsBoolean());
    }

    /**
     * Gathers the text of every TextView under v in depth-first order, hidden ones included, so a
     * text counts as present even when it is not on screen.
     */
    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        collect(v, out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        // A TextView is a leaf, so its subclasses are never searched for children; any other
        // ViewGroup is walked child by child.
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /**
     * True only when some TextView in the subtree has exactly this text and isShown, which needs
     * the view and all its ancestors to be visible; a GONE empty view therefore does not count.
     */
    private static boolean shown(View v, String text) {
        if (v instanceof TextView) {
            return v.isShown() && text.equals(((TextView) v).getText().toString());
        }
        // The instanceof check is repeated in the loop condition, so a plain View that is not a
        // TextView falls through to false.
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            if (shown(((ViewGroup) v).getChildAt(i), text)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Asks the pager's adapter for the item at the current position; after setCurrentItem this
     * gives the newly chosen tab's fragment.
     */
    private static Fragment page(ChannelActivity a) {
        ViewPager pager = a.findViewById(R.id.vp_channel);
        return (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
    }

    /**
     * Each part is checked in turn, so polling before the tabs or the page's view exist returns
     * false instead of throwing.
     */
    private static boolean pageShows(ChannelActivity a, String text) {
        // The pager gets its adapter once the channel's tabs have come from the server.
        return ((ViewPager) a.findViewById(R.id.vp_channel)).getAdapter() != null
                && page(a).getView() != null && texts(page(a).getView()).contains(text);
    }

    /** Scrolls the page's list to its end, which asks for the next page. */
    private static void scrollDown(ChannelActivity a, int id) {
        // Callers use this only after pageShows has succeeded, so the page's view exists.
        RecyclerView list = page(a).getView().findViewById(id);
        list.scrollToPosition(list.getAdapter().getItemCount() - 1);
        // Scrolling 10000 px past the last row makes sure the list really reaches its end, even
        // where scrollToPosition leaves the last row only partly in view.
        list.scrollBy(0, 10000);
    }

    @Test
    public void eachColumnTypeShowsItsFeedPageByPage() throws Exception {
        // The deep-link scheme is the app's app_name_pinyin string, so the link reads
        // "<scheme>://channel?cid=2".
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin);
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(scheme + "://channel?cid=2"));
        // setClass makes the intent explicit, so Robolectric builds ChannelActivity whatever
        // intent filters are declared.
        intent.setClass(RuntimeEnvironment.getApplication(), ChannelActivity.class);
        // setup runs create, start and resume, and visible attaches the window so that layout and
        // isShown work.
        ChannelActivity a = Robolectric.buildActivity(ChannelActivity.class, intent).setup().visible().get();

        // Info flow: ten posts a page, newest first; scrolling down brings the oldest.
        waitUntil(() -> pageShows(a, "Column post 12"));
        // The page holds ten posts, newest first, so with posts 12 down to 1 the first page runs
        // from 12 to 3.
        assertTrue(page(a) instanceof HomeInfoFlowFragment);
        // List.contains matches whole strings, so "Column post 12" does not count as "Column post
        // 1"; post 1 is absent until the second page, which holds posts 2 and 1, comes in.
        assertFalse(pageShows(a, "Column post 1"));
        scrollDown(a, R.id.recyclerView);
        // The scroll is repeated on every poll because each page that arrives lengthens the list,
        // and the end has to be reached again.
        waitUntil(() -> { scrollDown(a, R.id.recyclerView); return pageShows(a, "Column post 1"); });

        // Special topic: its own rows, then its tabs with the tab's feed.
        ((ViewPager) a.findViewById(R.id.vp_channel)).setCurrentItem(1);
        // Tab 1 shows the topic's own rows and, below them, a tab feed with the same posts.
        waitUntil(() -> pageShows(a, "Topic intro") && pageShows(a, "Topic posts") && pageShows(a, "Column post 12"));
        assertTrue(page(a) instanceof HomeSpecialTopicFragment);

        // Activities: the same paging.
        ((ViewPager) a.findViewById(R.id.vp_channel)).setCurrentItem(2);
        // Tab 2 gets the same treatment: "Event 12" is on the first page and "Event 1" only
        // appears after scrolling.
        waitUntil(() -> pageShows(a, "Event 12"));
        assertTrue(page(a) instanceof MultiHomeActivityFragment);
        waitUntil(() -> { scrollDown(a, R.id.recyclerView); return pageShows(a, "Event 1"); });
    }

    @Test
    public void infoFlowPageOneIsShownAgainOffline() throws Exception {
        // A bare FragmentActivity hosts the column in android.R.id.content, so only the fragment's
        // own loading is exercised.
        FragmentActivity online = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HomeInfoFlowFragment first = HomeInfoFlowFragment.newInstance(21, 2, false);
        online.getSupportFragmentManager().beginTransaction().add(android.R.id.content, first).commitNow();
        waitUntil(() -> texts(first.getView()).contains("Column post 12"));
        // The server is stopped only after page one has been shown once, which gives the column
        // something to keep.
        ForumServer.stop();

        FragmentActivity offline = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        // A new fragment in a new activity, made with the same arguments, reuses no view from the
        // first one; "Column post 12" can then come only from what was kept.
        HomeInfoFlowFragment again = HomeInfoFlowFragment.newInstance(21, 2, false);
        offline.getSupportFragmentManager().beginTransaction().add(android.R.id.content, again).commitNow();
        waitUntil(() -> texts(again.getView()).contains("Column post 12"));
    }

    /** The home feed's first page shows its module rows: a big-picture banner, a card row, the slot's cloud ad and an icon grid. */
    @Test
    @Config(qualifiers = "h1600dp")
    public void homeFeedShowsItsModules() throws Exception {
        // On MainTabActivity the home fragment carries the tag "tab0".
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        View feed = main.getSupportFragmentManager().findFragmentByTag("tab0").getView().findViewById(R.id.home_recyclerview);
        // The first rows arrive together, so the remaining texts are asserted directly once these
        // two are present.
        waitUntil(() -> texts(feed).contains("Harbour festival") && texts(feed).contains("Talk of the town"));

        List<String> shown = texts(feed);
        assertTrue(shown.contains("Highlights") && shown.contains("1/2") && shown.contains("Recommended"));
        assertTrue(shown.contains("Services") && shown.contains("Bus times"));
        // "Bike rental" is polled for rather than asserted, so the test does not depend on when
        // that row is filled.
        waitUntil(() -> texts(feed).contains("Bike rental"));
        // The server's pictures show: the banner's two, the card's, the ad's and the two icons.
        waitUntil(() -> pictures(feed) == 6);
    }

    private static int pictures(View v) {
        // A SimpleDraweeView counts only once its hierarchy holds an image, so one whose picture
        // is still loading adds 0; the total for the feed must reach 6.
        int shown = v instanceof SimpleDraweeView && ((SimpleDraweeView) v).getHierarchy().hasImage() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown += pictures(((ViewGroup) v).getChildAt(i));
        }
        return shown;
    }

    /** A module's "more" text with no link leaves the page as it is. */
    @Test
    public void moreWithoutALinkStays() {
        // The view is never made visible: performClick needs no window to run the click handler.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ClassicModuleTopView top = new ClassicModuleTopView(host);
        // The title is shown and the description is on with the text "More", but no link is set.
        top.setConfig(new TopViewConfig.Builder().setTitle("Highlights").setShowTitle(1).setDescStatus(1).setDescContent("More").build());
        // The test relies on child 1 of the top view being the "more" text.
        top.getChildAt(1).performClick();
        // No activity started means the click did nothing.
        assertEquals(null, shadowOf(host).getNextStartedActivity());
    }

    /** A column with nothing in it shows the empty view, not a failure. */
    @Test
    public void emptyInfoFlowShowsTheEmptyView() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HomeInfoFlowFragment column = HomeInfoFlowFragment.newInstance(24, 2, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        // shown is used instead of texts because the empty-view text can be in the tree while
        // hidden; it has to actually be on screen.
        waitUntil(() -> shown(column.getView(), "暂无内容"));
    }

    /** An info-flow entry opens its link and is then shown as read; its close button takes it out of the feed. */
    @Test
    public void entryOpensItsLinkAndCloses() throws Exception {
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
        HomeInfoFlowFragment column = HomeInfoFlowFragment.newInstance(21, 2, false);
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, column).commitNow();
        waitUntil(() -> texts(column.getView()).contains("Column post 12"));
        RecyclerView list = column.getView().findViewById(R.id.recyclerView);
        // Child 0 is the first row attached, which is post 12 as the next assertion checks.
        View row = list.getChildAt(0);
        TextView title = row.findViewById(R.id.tv_title);
        assertEquals("Column post 12", title.getText().toString());

        row.performClick();
        // Running the looper's queue lets the click's posted work start the activity and mark the
        // entry read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals("1", opened.getStringExtra("tid"));
        // The row is fetched from the list again rather than reusing row, since the adapter may
        // have rebound it; the title text now has the ARGB color 0xFF999999.
        assertEquals(0xFF999999, ((TextView) list.getChildAt(0).findViewById(R.id.tv_title)).getCurrentTextColor());

        // The close button of the refreshed first row is clicked, and the entry has to leave the
        // feed.
        list.getChildAt(0).findViewById(R.id.iv_close).performClick();
        waitUntil(() -> !texts(column.getView()).contains("Column post 12"));
    }

    /** The 论坛 tab lists the boards (forum/index) in the home feed's rows; a row opens its board. */
    @Test
    public void forumTabListsTheBoardsAndARowOpensItsBoard() throws Exception {
        MainTabActivity main = Robolectric.buildActivity(MainTabActivity.class).setup().visible().get();
        // Clicking the forum tab creates or shows the fragment tagged "tab1"; requireView throws
        // if it has no view yet.
        main.findViewById(R.id.tab_forum).performClick();
        View forum = main.getSupportFragmentManager().findFragmentByTag("tab1").requireView();
        waitUntil(() -> shown(forum, "General") && shown(forum, "Local news"));
        // The boards fit the screen: the list asks its next page at once and ends.
        waitUntil(() -> shown(forum, "已经到底了"));
        RecyclerView list = forum.findViewById(R.id.recyclerView);
        // The second attached row must open the board whose fid is "2".
        list.getChildAt(1).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("2", shadowOf(main).getNextStartedActivity().getStringExtra("fid"));
    }
}
