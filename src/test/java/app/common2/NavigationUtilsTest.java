/*
 * Robolectric tests of NavigationUtils routing. Every test starts intents from a LoginActivity and
 * reads them back one by one from its shadow through next(). The tests cover web urls and app
 * links, the login gate for signed-out users, links that lead nowhere, the rapid-click interval on
 * the shadow clock, and ApiNavigator page urls against ForumServer. The order inside each test
 * matters, because next() consumes the intents as it reads them.
 */
package app.common2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.os.Bundle;

import com.talvaza.forum.activity.LoginActivity;
import com.talvaza.forum.activity.redpacket.RedPacketDetailsActivity;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;

import app.base.data.DbManager;
import app.network.ApiNavigator;
import app.network.config.BaseUrl;
import app.network.config.HostConfig;
import app.user.UserManager;
import server.ForumServer;
import shared.toolkit.util.AppContext;

@RunWith(RobolectricTestRunner.class)
public class NavigationUtilsTest {

    private Activity from;

    @Before
    public void setUp() {
        // AppContext is set up before the activity is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        from = Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Removes and returns the oldest intent recorded as started from `from`. Returns null once
     * none are left, which linksNoScreenShowsOpenNothing relies on.
     */
    private Intent next() {
        return shadowOf(from).getNextStartedActivity();
    }

    @Test
    public void webUrlOpensWebScreenWithUrlAndBundle() {
        Bundle bundle = new Bundle();
        bundle.putBoolean("webview_from_mianze_notice", true);
        // parseUrlToIntent only builds the intent. The test starts it itself so the shadow records
        // it.
        Intent intent = NavigationUtils.parseUrlToIntent(from, "https://bbs.example/a?b=1", bundle);
        from.startActivity(intent);

        Intent started = next();
        assertEquals(NavigationUtils.WEB_SCREEN, started.getComponent().getClassName());
        assertEquals("https://bbs.example/a?b=1", started.getStringExtra("url"));
        assertTrue(started.getBooleanExtra("webview_from_mianze_notice", false));
    }

    @Test
    public void appLinksOpenTheirScreens() {
        // A 0 result means a screen was opened. The url parameter carries its own "?id=7&x=1", so
        // everything after "url=" must pass through whole rather than be split at "&".
        assertEquals(0, NavigationUtils.openUrl(from, "talvaza://webview/?url=https://m.example/p?id=7&x=1", false));
        Intent web = next();
        assertEquals(NavigationUtils.WEB_SCREEN, web.getComponent().getClassName());
        assertEquals("https://m.example/p?id=7&x=1", web.getStringExtra("url"));

        NavigationUtils.openUrl(from, "talvaza://thread/?tid=42&replyid=9", false);
        Intent post = next();
        assertEquals(NavigationUtils.POST_SCREEN, post.getComponent().getClassName());
        // A thread link's extras arrive as strings, with replyid renamed to reply_id. The packet
        // link below gives pid as an int.
        assertEquals("42", post.getStringExtra("tid"));
        assertEquals("9", post.getStringExtra("reply_id"));

        NavigationUtils.openUrl(from, "talvaza://packetdetail/?pid=12", false);
        Intent packet = next();
        assertEquals(RedPacketDetailsActivity.class.getName(), packet.getComponent().getClassName());
        assertEquals(12, packet.getIntExtra("pid", 0));
    }

    @Test
    public void loginAskedByFlagOrLinkWhenNoOneSignedIn() {
        // With no one signed in, need_login=true in the link, or 1 as navigate's last argument,
        // makes the call return 1 and start LoginActivity instead of the page.
        UserManager.getInstance().logout();
        assertEquals(1, NavigationUtils.openUrlWithLogin(from, "talvaza://paipublish?need_login=true", false));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        assertEquals(1, NavigationUtils.navigate(from, "https://bbs.example/", 1));
        assertEquals(LoginActivity.class.getName(), next().getComponent().getClassName());

        // navigate with 0 opens the page even when no one is signed in.
        assertEquals(0, NavigationUtils.navigate(from, "https://bbs.example/", 0));
        assertEquals(NavigationUtils.WEB_SCREEN, next().getComponent().getClassName());
    }

    @Test
    public void needLoginLinkOpensItsPageForASignedInUser() {
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setBearerToken("tok-nav");
        // Saving a user with an id and token is enough for navigate to let the page through. The
        // logout at the end keeps later tests signed out.
        DbManager.getInstance().saveUserData(user);
        assertEquals(0, NavigationUtils.navigate(from, "https://bbs.example/", 1));
        assertEquals(NavigationUtils.WEB_SCREEN, next().getComponent().getClassName());
        UserManager.getInstance().logout();
    }

    @Test
    public void linksNoScreenShowsOpenNothing() {
        // -1 covers a path no screen handles, a thread link with an empty tid, and an empty url.
        // parseUrlToIntent gives null for an ftp scheme. None of these starts an intent.
        assertEquals(-1, NavigationUtils.openUrlWithLogin(from, "talvaza://nosuchpage", false));
        assertEquals(-1, NavigationUtils.openUrl(from, "talvaza://thread/?tid=", false));
        assertEquals(-1, NavigationUtils.openUrl(from, "", false));
        assertNull(NavigationUtils.parseUrlToIntent(from, "ftp://host/file", null));
        assertNull(next());
    }

    @Test
    public void rapidClicksWithinIntervalAreRefusedAndDoNotExtendIt() {
        // Timeline: the first click is accepted, and one 300 ms later is refused. One 600 ms after
        // the accepted click is accepted again, so the refused click did not restart the interval.
        // The interval therefore lies above 300 ms and at most 600 ms. isWithinInterval then
        // measures from the last accepted click, 100 ms before.
        ShadowSystemClock.advanceBy(Duration.ofMillis(1000));
        assertFalse(NavigationUtils.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300));
        assertTrue(NavigationUtils.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(300)); // 600 ms after the accepted click
        assertFalse(NavigationUtils.isRapidClick());
        ShadowSystemClock.advanceBy(Duration.ofMillis(100));
        assertTrue(NavigationUtils.isWithinInterval(200));
        assertFalse(NavigationUtils.isWithinInterval(50));
    }

    /** ApiNavigator's pages are on the forum server the app talks to. */
    @Test
    public void apiNavigatorPagesAreOnTheForumServer() {
        ForumServer.start();
        // As at the app's start: a test class before may have run another server.
        BaseUrl.baseUrl = HostConfig.getHost();
        // The started intent's url must begin with the server url followed by "v4_0/".
        ApiNavigator.openUser(from, 23);
        assertTrue(next().getStringExtra("url").startsWith(ForumServer.get().url() + "v4_0/"));
    }
}
