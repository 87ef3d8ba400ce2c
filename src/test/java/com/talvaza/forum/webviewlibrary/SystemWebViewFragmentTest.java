/*
 * Hosts SystemWebViewFragment in a minimal BaseActivity and drives it through Robolectric's web
 * view shadow instead of a real browser engine. open() builds the host, adds the fragment with the
 * page URL and title "Tab" into the host's only container, and waits until the web view reports
 * that URL as loaded; both tests start from it. The first test feeds the page title back through
 * the WebChromeClient, calls the QFH5 bridge object directly, and follows the share dialog's
 * refresh entry; the second delivers an activity result and reads the script the fragment
 * evaluates. The controller field lets the @After method destroy whatever host a test built.
 */
package com.talvaza.forum.webviewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.base.BaseActivity;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.wedgit.MainTabBar.MainTabBar;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;

import app.share.dialog2.ShareDialog;
import okhttp3.OkHttpClient;
import okhttp3.Request;

/**
 * As a tab page: SystemWebViewFragment, hosted in an activity, loads a page of the server
 * stand-in, shows the page's title in its bar, and acts on the page's bridge calls.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemWebViewFragmentTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** An activity of the app's own kind holding one tab page. */
    public static class Host extends BaseActivity {
        @Override
        public void init(Bundle savedInstanceState) {
            FrameLayout container = new FrameLayout(this);
            // open() adds the fragment to this same id, R.id.rel_root + 1, so the two must change
            // together.
            container.setId(R.id.rel_root + 1);
            setContentView(container);
        }

        @Override
        public void setAppTheme() {
            // Applied through BaseActivity's setAppTheme hook: an AppCompat theme without an
            // action bar.
            setTheme(androidx.appcompat.R.style.Theme_AppCompat_Light_NoActionBar);
        }
    }

    private ActivityController<Host> controller;

    @After
    public void destroy() {
        // Null when a test failed before open() built the host.
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Polls for up to ms milliseconds, advancing the main looper 100 ms per round; it never fails
     * itself, so callers assert the outcome afterwards.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private final String url = server.ForumServer.get().url() + "h5/page.html";

    private SystemWebViewFragment open() throws InterruptedException {
        controller = Robolectric.buildActivity(Host.class).setup();
        SystemWebViewFragment fragment = SystemWebViewFragment.newInstanceWithUrl(url, "Tab");
        // commitNow attaches the fragment synchronously, so its web view exists before the wait
        // below.
        controller.get().getSupportFragmentManager().beginTransaction().add(R.id.rel_root + 1, fragment).commitNow();
        idleUntil(() -> url.equals(shadowOf(fragment.webView).getLastLoadedUrl()), 8000);
        return fragment;
    }

    @Test
    public void tabPageLoadsThePageShowsItsTitleAndActsOnBridgeCalls() throws Exception {
        SystemWebViewFragment fragment = open();
        assertEquals(url, shadowOf(fragment.webView).getLastLoadedUrl());

        // The web view reports the served page's title, as a browser engine would.
        String html = new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
        // Takes the text between the title tags; 7 is the length of "<title>".
        String pageTitle = html.substring(html.indexOf("<title>") + 7, html.indexOf("</title>"));
        // The shadow web view runs no page, so the chrome client's title callback is invoked by
        // hand.
        shadowOf(fragment.webView).getWebChromeClient().onReceivedTitle(fragment.webView, pageTitle);
        MainTabBar bar = fragment.mainTabBar;
        // The bar shows the page's own title, not the "Tab" passed to newInstanceWithUrl.
        assertEquals("Forum page", bar.getTitleView().getText().toString());

        // The bridge object the fragment registered under QFH5; calling it directly plays the
        // page's part.
        WebAppInterface page = (WebAppInterface) shadowOf(fragment.webView).getJavascriptInterface("QFH5");
        page.setTitle("Set by the page");
        // Idled so any UI work the bridge call posts has run before the check.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Set by the page", bar.getTitleView().getText().toString());

        page.openShareDialog();
        shadowOf(Looper.getMainLooper()).idle();
        // The most recently created dialog is the one the bridge call opened.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());

        // Its refresh action reloads the page the tab shows (sent with that page as referer).
        assertEquals("null", shadowOf(fragment.webView).getLastAdditionalHttpHeaders().get("Referer"));
        // Finds the share panel's refresh entry by its visible text, then clicks the
        // icon_share_cus view inside that entry's parent.
        ArrayList<View> found = new ArrayList<>();
        dialog.getWindow().getDecorView().findViewsWithText(found, "刷新", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).findViewById(R.id.icon_share_cus).performClick();
        // Before the refresh the Referer header was the string "null"; afterwards it is the tab's
        // page URL.
        idleUntil(() -> url.equals(shadowOf(fragment.webView).getLastAdditionalHttpHeaders().get("Referer")), 4000);
        assertEquals(url, shadowOf(fragment.webView).getLastAdditionalHttpHeaders().get("Referer"));
        // The dialog is closed once the refresh has been chosen.
        assertFalse(dialog.isShowing());
    }

    /** A place picked for the page (request 621) reaches the page's callback, with no file chooser open. */
    @Test
    public void pickedPlaceReachesThePageCallback() throws Exception {
        SystemWebViewFragment fragment = open();
        // jsCallbackName names the page function that the evaluated script must call.
        Intent data = new Intent().putExtra("poi_name", "Harbour").putExtra("latitude", "1.5")
                .putExtra("lontitude", "2.5").putExtra("jsCallbackName", "onPlace");
        // Delivered directly with request 621 and RESULT_OK, as if a place picker had returned.
        fragment.onActivityResult(621, Activity.RESULT_OK, data);
        String js = shadowOf(fragment.webView).getLastEvaluatedJavascript();
        // The script must call onPlace with 1 as its first argument and include the place name;
        // the failure message shows the script itself.
        assertTrue(js, js != null && js.contains("onPlace(1,") && js.contains("Harbour"));
    }
}
