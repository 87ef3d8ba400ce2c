package com.talvaza.forum.webviewlibrary;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.JsFullCommentActivity;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.wedgit.custom.ReplyConfig;
import com.wangjing.androidwebview.CustomWebview;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;

import app.share.dialog2.ShareDialog;
import common.forum.core.event.js.JsReplyEvent;

/**
 * The web screen opens a page of the server stand-in; the page's bridge calls (made as the
 * page makes them, on the QFH5 object) set the title, hide the share button, open the share
 * dialog and close the screen.
 */
@RunWith(RobolectricTestRunner.class)
public class SystemWebviewActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Same polling as the other tests' waits but with a timeout the caller picks (8000 ms at every
     * call); on timeout it just returns and the next assertion fails.
     */
    private static void idleUntil(java.util.function.BooleanSupplier done, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Set by each test or by openLink; the domain test overwrites it with its second screen after
     * destroying the first.
     */
    private ActivityController<SystemWebviewActivity> controller;

    /** The app's bus outlives a test: the screen is destroyed so it stops listening. */
    @After
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void opensThePageAndActsOnItsBridgeCalls() throws Exception {
        String url = server.ForumServer.get().url() + "h5/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class).putExtra("url", url);
        controller = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup();
        SystemWebviewActivity activity = controller.get();
        CustomWebview webView = activity.findViewById(R.id.webview);
        // Loading is not immediate, so the test polls until the shadow web view reports the page
        // URL.
        idleUntil(() -> url.equals(shadowOf(webView).getLastLoadedUrl()), 8000);
        assertEquals(url, shadowOf(webView).getLastLoadedUrl());

        // Robolectric's shadow hands back the object added under the name QFH5, so its methods run
        // as if the page had called them.
        WebAppInterface page = (WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5");
        page.setTitle("Forum page");
        // The bridge methods post their UI changes; idling the main looper runs them before the
        // assertion.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Forum page", ((TextView) activity.findViewById(R.id.titletv_classify)).getText().toString());

        page.hideMenu(1, 1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, activity.findViewById(R.id.shareiv_classify).getVisibility());

        page.openShareDialog();
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof ShareDialog);
        assertTrue(dialog.isShowing());
        dialog.dismiss();

        // Checked first, so that finishing afterwards is shown to come from close().
        assertFalse(activity.isFinishing());
        page.close();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }

    /** One back leaves the page (no full-screen video shows to take it). */
    @Test
    public void oneBackLeavesThePage() throws InterruptedException {
        String url = server.ForumServer.get().url() + "h5/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class).putExtra("url", url);
        controller = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup();
        // The page shows first: its settings fetch ends within this test (the next one's page waits on it).
        CustomWebview webView = controller.get().findViewById(R.id.webview);
        idleUntil(() -> url.equals(shadowOf(webView).getLastLoadedUrl()), 8000);
        // With the page shown and nothing else on screen, a single back press finishes the
        // activity.
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /** A link from another app opens a page of the site's own domain; one to another site shows nothing. */
    @Test
    public void anotherAppsLinkOpensOnlyTheSitesOwnPages() throws InterruptedException {
        String own = server.ForumServer.get().url() + "h5/page.html";
        CustomWebview page = openLink(own);
        idleUntil(() -> own.equals(shadowOf(page).getLastLoadedUrl()), 8000);
        assertEquals(own, shadowOf(page).getLastLoadedUrl());
        // The first screen is destroyed before openLink replaces controller with the second.
        controller.destroy();

        CustomWebview other = openLink("http://example.org/page.html");
        TextView message = controller.get().mLoadingView.getMessageView();
        // For a foreign site the loading view shows its empty-content text instead of a page; both
        // the view's showing state and its text are awaited.
        idleUntil(() -> controller.get().mLoadingView.isShowing() && "暂无内容".equals(message.getText().toString()), 8000);
        assertEquals("暂无内容", message.getText().toString());
        // Null means no URL was ever loaded into this web view.
        assertNull(shadowOf(other).getLastLoadedUrl());
    }

    /** The page's full-screen reply form, recreated (rotation) before sending, still sends the reply to the page. */
    @Test
    public void fullReplyFormSendsAfterARecreate() throws InterruptedException {
        String url = server.ForumServer.get().url() + "h5/page.html";
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class).putExtra("url", url);
        controller = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup();
        CustomWebview webView = controller.get().findViewById(R.id.webview);
        idleUntil(() -> url.equals(shadowOf(webView).getLastLoadedUrl()), 8000);
        ReplyConfig config = new ReplyConfig();
        config.setFull(true);
        config.callBackName = "onReply";
        JsReplyEvent event = new JsReplyEvent();
        // The event carries this web view's tag, so it names the page of this screen.
        event.setTag((String) webView.getTag());
        event.setReplyConfig(config);
        // Handed to onEvent directly rather than posted on the bus.
        controller.get().onEvent(event);

        // The full-screen setting makes the screen start the reply form; its intent is the next
        // started activity.
        Intent form = shadowOf(controller.get()).getNextStartedActivity();
        // recreate() stands for a rotation before any text is typed, so the form must keep its
        // page link across recreation.
        ActivityController<JsFullCommentActivity> reply = Robolectric.buildActivity(JsFullCommentActivity.class, form).setup().recreate();
        ((EditText) reply.get().findViewById(R.id.et_js_reply)).setText("kept reply");
        reply.get().findViewById(R.id.tv_js_reply_send).performClick();
        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The callback name set on the config becomes the JavaScript call, with 1 and the typed
        // text among its arguments.
        assertTrue(js, js != null && js.contains("onReply(1,") && js.contains("kept reply"));
    }

    private CustomWebview openLink(String url) {
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("talvaza://webview/?url=" + url));
        controller = Robolectric.buildActivity(SystemWebviewActivity.class, link).setup();
        return controller.get().findViewById(R.id.webview);
    }
}
