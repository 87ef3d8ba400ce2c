/*
 * Checks that WebAppInterface, the object a WebView page calls into, turns each call into an event
 * on MyApplication's bus that carries the WebView's tag. The test registers itself on that bus in
 * setUp, and its onEvent overloads record every event they receive in posted. tearDown unregisters
 * it so later tests don't feed this instance. One test calls the bridge from a separate thread and
 * expects nothing until the main looper is idled; the others call on the test thread and read
 * posted at once.
 */
package com.talvaza.forum.js;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.webkit.WebView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.Stands;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

import app.user.UserManager;
import common.forum.core.event.WebviewLoginEvent;
import common.forum.core.event.js.CusShareEvent;
import common.forum.core.event.js.H5SetShareInfoEvent;
import common.forum.core.event.js.H5SetTitleEvent;

/** The page's bridge calls, made as the page makes them, reach the screen as tagged events. */
@RunWith(RobolectricTestRunner.class)
public class WebAppInterfaceTest {
    /**
     * Events in the order they were delivered; each test reads them by index, so the first call's
     * event is at 0.
     */
    private final List<Object> posted = new ArrayList<>();
    private WebView webView;
    private WebAppInterface bridge;

    /**
     * Each overload receives one event type the tests expect and only records it in posted.
     */
    public void onEvent(H5SetTitleEvent e) {
        posted.add(e);
    }

    public void onEvent(H5SetShareInfoEvent e) {
        posted.add(e);
    }

    public void onEvent(CusShareEvent e) {
        posted.add(e);
    }

    public void onEvent(WebviewLoginEvent e) {
        posted.add(e);
    }

    /**
     * Runs once before any test in the class, ahead of the per-test setUp.
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void setUp() {
        // A real Activity, taken through Robolectric's create-to-resume setup, gives the WebView
        // and the bridge a context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        webView = new WebView(activity);
        // The tag every event is expected to carry back; the assertions compare against this exact
        // string.
        webView.setTag("page-1");
        bridge = new WebAppInterface(activity, webView, true);
        // Clearing the user leaves nobody signed in, which the login test relies on to get an
        // event rather than evaluated script.
        UserManager.getInstance().clear();
        // Registration is per test and is undone in tearDown, so each instance only records its
        // own test's events.
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        MyApplication.getBus().unregister(this);
    }

    @Test
    public void callsFromTheBridgeThreadArriveOnTheMainThreadTagged() throws Exception {
        // The calls run on their own thread, as page script calls a JavaScript interface off the
        // main thread.
        Thread js = new Thread(() -> {
            bridge.setTitle("Shop");
            bridge.setShareInfo("{\"title\":\"T\",\"link\":\"http://x/a\",\"type\":2,\"functionName\":\"onShared\"}");
        });
        js.start();
        // join waits for both calls to return, so the empty check below shows the events were
        // queued for the main looper rather than delivered on the calling thread.
        js.join();
        assertTrue(posted.isEmpty());
        // Running the main looper's pending tasks delivers both events, in the order the calls
        // were made.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, posted.size());
        H5SetTitleEvent title = (H5SetTitleEvent) posted.get(0);
        assertEquals("page-1", title.getTag());
        assertEquals("Shop", title.getTitle());
        // The JSON's link, type and functionName come through as fields, and isFromNewJs is set on
        // events from this call.
        H5SetShareInfoEvent share = (H5SetShareInfoEvent) posted.get(1);
        assertEquals("http://x/a", share.getLink());
        assertEquals(2, share.getShareType());
        assertEquals("onShared", share.getFunctionName());
        assertTrue(share.isFromNewJs());
    }

    @Test
    public void customShareActionsKeepTheirFields() {
        // Called on the test thread, so the event is read right away with no looper idling.
        bridge.setCustomShare("[{\"type\":\"copy\",\"name\":\"Copy\",\"url\":\"http://x/i.png\",\"callback\":\"cb\"}]");
        CusShareEvent e = (CusShareEvent) posted.get(0);
        assertEquals("page-1", e.getTag());
        assertEquals("copy", e.getList().get(0).getType());
        assertEquals("Copy", e.getList().get(0).getName());
        assertEquals("cb", e.getList().get(0).getCallback());
    }

    @Test
    public void loginWhileSignedOutAsksTheScreenToAnswerAndRunsNoScript() {
        bridge.login("onLogin");
        WebviewLoginEvent e = (WebviewLoginEvent) posted.get(0);
        assertEquals("page-1", e.getTag());
        assertEquals("onLogin", e.getCallbackName());
        // No JavaScript was evaluated on the WebView; with no signed-in user, login only posts the
        // event carrying the callback name onLogin.
        assertNull(shadowOf(webView).getLastEvaluatedJavascript());
    }
}
