/*
 * Opens a channel through NavigationUtils.openUrl with the app's own scheme and builds
 * ChannelActivity from the intent that call starts. texts walks a view tree and gathers every
 * TextView's text. The test uses it to wait for, and then check, the title bar, tabs, header list
 * and tab pages as the server's data arrives. waitUntil advances the main looper in 100 ms steps
 * for up to 10 seconds and fails if the condition is still false.
 */
package com.talvaza.forum.fragment.channel;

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

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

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

import app.common2.NavigationUtils;

/** A channel opened by its link shows its header modules and tabs, and a tab its column feed. */
@RunWith(RobolectricTestRunner.class)
public class ChannelPageTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    /**
     * Walks depth first with children in index order; a TextView subclass counts as text and its
     * children are not walked, and any other view adds nothing. The list passed in is filled and
     * returned, so callers pass a new one each time.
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

    /** Opens the channel's link as the app's own links are opened. */
    private static ChannelActivity open(String cid) {
        // The scheme is the app_name_pinyin string resource, giving links such as
        // <scheme>://channel?cid=1.
        String scheme = RuntimeEnvironment.getApplication().getString(R.string.app_name_pinyin);
        // openUrl must return 0; it is given the application rather than an activity, so the
        // intent it starts is read from the application's shadow.
        assertEquals(0, NavigationUtils.openUrl(RuntimeEnvironment.getApplication(), scheme + "://channel?cid=" + cid, false));
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // visible() attaches the window, so the views are laid out before the text checks.
        return Robolectric.buildActivity(ChannelActivity.class, intent).setup().visible().get();
    }

    private static View page(ChannelActivity a) {
        ViewPager pager = a.findViewById(R.id.vp_channel);
        // Asks the pager's adapter for the fragment at the current index; its view may still be
        // null, so callers check for null before reading texts.
        Fragment f = (Fragment) pager.getAdapter().instantiateItem(pager, pager.getCurrentItem());
        return f.getView();
    }

    @Test
    public void channelShowsHeaderTabsAndTheTabsFeed() throws Exception {
        ChannelActivity a = open("1");
        // The channel's views belong to the fragment placed in rl_main, not to the activity's own
        // layout.
        View channel = a.getSupportFragmentManager().findFragmentById(R.id.rl_main).getView();
        // The Links tab appears only after the channel data has loaded, so its text marks when the
        // title bar and tabs can be checked.
        waitUntil(() -> texts(channel.findViewById(R.id.tabLayout), new ArrayList<>()).contains("Links"));

        assertTrue(texts(channel.findViewById(R.id.titlebar), new ArrayList<>()).contains("City channel"));
        assertTrue(texts(channel.findViewById(R.id.tabLayout), new ArrayList<>()).contains("Board one"));
        waitUntil(() -> texts(channel.findViewById(R.id.rv_content), new ArrayList<>()).contains("Read before you post"));
        // The load-failure text must not appear in the header list.
        assertFalse(texts(channel.findViewById(R.id.rv_content), new ArrayList<>()).contains("加载失败，点击重试"));

        // The first tab (board 1) lists that board's threads, not the home links.
        waitUntil(() -> page(a) != null && texts(page(a), new ArrayList<>()).contains("Welcome to the forum"));
        // Without the home links' text on this page, the first tab is known to show board 1's feed
        // rather than the home links.
        assertFalse(texts(page(a), new ArrayList<>()).contains("Read before you post"));

        ((ViewPager) a.findViewById(R.id.vp_channel)).setCurrentItem(1);
        // Index 1 is the second tab, whose page is expected to list the home links.
        waitUntil(() -> page(a) != null && texts(page(a), new ArrayList<>()).contains("Read before you post"));
    }
}
