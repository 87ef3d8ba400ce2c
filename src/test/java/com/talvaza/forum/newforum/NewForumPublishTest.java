/*
 * Drives the module post editor end to end under Robolectric against ForumServer. Each test opens
 * NewForumPublishActivity for board 2 and fires the RichEditor's page-load and bridge callbacks by
 * hand. It then follows each started intent by building the next activity from it, passing through
 * ForumPreviewActivity, MyDraftActivity, ChooseWatchLimitsActivity and ForumPlateActivity. Results
 * are checked both on screen and in the server's store. signIn gives user 1 one token on the
 * server and on the phone before every test, and waitFor and idle move the main looper forward so
 * asynchronous loads can finish.
 */
package com.talvaza.forum.newforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.newforum.activity.ChooseWatchLimitsActivity;
import com.talvaza.forum.newforum.activity.ForumPreviewActivity;
import com.talvaza.forum.newforum.activity.NewForumPublishActivity;
import com.talvaza.forum.newforum.widget.RichEditor;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.ui.ConfirmDialog;
import app.user.UserManager;
import server.ForumServer;

/** The module editor, started through its navToActivityWithFid, builds a post, previews it through publish/preview, publishes it and the board shows it. */
@RunWith(RobolectricTestRunner.class)
public class NewForumPublishTest {
    /**
     * Runs once before the first test, ahead of the per-test signIn that reads ForumServer.get().
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The posts made here stay out of the next test class's server. */
    @AfterClass
    public static void freshServerForOthers() {
        ForumServer.stop();
    }

    @Before
    public void signIn() {
        // The token written into the server's row for user 1 matches the bearer token saved on the
        // phone below, so the editor's requests are accepted as admin.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-modules");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-modules");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @Test
    public void buildsPostPreviewsAndPublishes() throws Exception {
        // NewForumPublish2Test.navIntent captures the intent that navToActivityWithFid builds for
        // board 2, so the activity can be built from it.
        Intent intent = NewForumPublish2Test.navIntent(c -> NewForumPublishActivity.navToActivityWithFid(c, 2));
        NewForumPublishActivity editor = Robolectric.buildActivity(NewForumPublishActivity.class, intent).setup().get();
        // The content view is looked up only after waitFor sees it, since it may not exist right
        // after setup.
        waitFor(() -> editor.findViewById(R.id.et_content) != null);
        // The header must carry the board's name before anything is typed.
        assertEquals("Local news", editor.publishForumTitle.getText().toString());

        RichEditor module = editor.findViewById(R.id.et_content);
        // Robolectric's WebView runs no page, so the client's onPageFinished is called by hand
        // with the last loaded URL. The bridge call two lines down plays the part of the page's
        // script reporting the typed text.
        shadowOf(module).getWebViewClient().onPageFinished(module, shadowOf(module).getLastLoadedUrl());
        ((EditText) editor.findViewById(R.id.et_title)).setText("Market day");
        ((RichEditor.Bridge) shadowOf(module).getJavascriptInterface(RichEditor.BRIDGE)).onTextChange("<p>Stalls open at eight</p>", "Stalls open at eight", 18);
        // Lets work posted by the title and bridge updates run before the preview button reads the
        // post.
        idle();
        editor.tv_forum_preview.performClick();

        // The preview is not started automatically; it is built from the intent the editor passed
        // to startActivity.
        Intent previewIntent = shadowOf(editor).getNextStartedActivity();
        ForumPreviewActivity preview = Robolectric.buildActivity(ForumPreviewActivity.class, previewIntent).setup().get();
        waitFor(() -> shadowOf(preview.webview).getLastLoadDataWithBaseURL() != null);
        // The title is rendered as an h1 in the HTML given to loadDataWithBaseURL, with the body
        // text after it.
        assertTrue(shadowOf(preview.webview).getLastLoadDataWithBaseURL().data.contains("<h1>Market day</h1>"));
        assertTrue(shadowOf(preview.webview).getLastLoadDataWithBaseURL().data.contains("Stalls open at eight"));
        assertEquals("发布", preview.tvComplete.getText().toString());

        preview.tvComplete.performClick();
        // Publishing is asynchronous; the thread row appears in the server store only after the
        // request completes, carrying board 2 and the HTML body.
        waitFor(() -> ForumServer.get().store().find("threads", "title", "Market day") != null);
        JSONObject thread = ForumServer.get().store().find("threads", "title", "Market day");
        assertEquals(2, thread.getIntValue("fid"));
        assertEquals("<p>Stalls open at eight</p>", thread.getString("content"));
        // Waiting for the preview to finish first ensures the board intent has been started before
        // it is read.
        waitFor(preview::isFinishing);
        Intent boardIntent = shadowOf(preview).getNextStartedActivity();
        assertEquals(ForumPlateActivity.class.getName(), boardIntent.getComponent().getClassName());
        ForumPlateActivity board = Robolectric.buildActivity(ForumPlateActivity.class, boardIntent).setup().get();
        // The board loads its list from the server, so the new title shows only once that load
        // returns.
        waitFor(() -> NewForumPublish2Test.hasText(board.getWindow().getDecorView(), "Market day"));
    }

    /** A module-editor draft reopened from the draft box and published through the preview leaves the box. */
    @Test
    public void reopenedDraftLeavesTheBoxWhenPublished() throws Exception {
        Intent intent = NewForumPublish2Test.navIntent(c -> NewForumPublishActivity.navToActivityWithFid(c, 2));
        NewForumPublishActivity editor = Robolectric.buildActivity(NewForumPublishActivity.class, intent).setup().get();
        waitFor(() -> editor.findViewById(R.id.et_content) != null);
        RichEditor module = editor.findViewById(R.id.et_content);
        shadowOf(module).getWebViewClient().onPageFinished(module, shadowOf(module).getLastLoadedUrl());
        ((EditText) editor.findViewById(R.id.et_title)).setText("Night market");
        ((RichEditor.Bridge) shadowOf(module).getJavascriptInterface(RichEditor.BRIDGE)).onTextChange("<p>Lanterns at dusk</p>", "Lanterns at dusk", 16);
        idle();
        // Pressing back on an edited post brings up a ConfirmDialog, and its OK button saves the
        // post into the draft box that MyDraftActivity lists.
        editor.onBackPressed();
        ((ConfirmDialog) ShadowDialog.getLatestDialog()).getOkButton().performClick();

        // The controller is kept, not just the activity, so the box's lifecycle can be driven
        // again after publishing.
        ActivityController<MyDraftActivity> box = Robolectric.buildActivity(MyDraftActivity.class).setup();
        // draftRow finds the row by its title; clicking it starts the editor for that draft.
        NewForumPublish2Test.draftRow(((PullRefreshRecycleView) box.get().findViewById(R.id.pull_recyclerView)).getRecycleView(), "Night market").performClick();
        NewForumPublishActivity reopened = Robolectric.buildActivity(NewForumPublishActivity.class, shadowOf(box.get()).getNextStartedActivity()).setup().get();
        // The reopened editor loads the board name again, and waiting for it ensures that load has
        // finished before preview is clicked.
        waitFor(() -> "Local news".contentEquals(reopened.publishForumTitle.getText()));
        reopened.tv_forum_preview.performClick();
        ForumPreviewActivity preview = Robolectric.buildActivity(ForumPreviewActivity.class, shadowOf(reopened).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(preview.webview).getLastLoadDataWithBaseURL() != null);
        preview.tvComplete.performClick();
        waitFor(preview::isFinishing);
        assertTrue(ForumServer.get().store().find("threads", "title", "Night market") != null);
        // Cycling pause, stop, restart, start and resume replays a return to the box; the
        // published draft must be gone from its list afterwards.
        box.pause().stop().restart().start().resume();
        assertNull(NewForumPublish2Test.draftRow(((PullRefreshRecycleView) box.get().findViewById(R.id.pull_recyclerView)).getRecycleView(), "Night market"));
    }

    /** The watch-limit label shows the range chosen (匿名); the anonymous post is listed on its board without its author. */
    @Test
    public void watchLimitLabelShowsTheChosenRangeAndTheAnonymousPostHasNoAuthor() throws Exception {
        Intent intent = NewForumPublish2Test.navIntent(c -> NewForumPublishActivity.navToActivityWithFid(c, 2));
        NewForumPublishActivity editor = Robolectric.buildActivity(NewForumPublishActivity.class, intent).setup().get();
        waitFor(() -> editor.findViewById(R.id.et_content) != null);
        RichEditor module = editor.findViewById(R.id.et_content);
        shadowOf(module).getWebViewClient().onPageFinished(module, shadowOf(module).getLastLoadedUrl());
        // Opens ChooseWatchLimitsActivity; its intent is followed below like the others.
        editor.findViewById(R.id.tv_choose_watch_limit).performClick();
        ChooseWatchLimitsActivity limits = Robolectric.buildActivity(ChooseWatchLimitsActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Rows have view holders only after measure and layout; without them
        // findViewHolderForAdapterPosition(2) returns null.
        limits.recyclerView.measure(1080, 1920);
        limits.recyclerView.layout(0, 0, 1080, 1920);
        limits.recyclerView.findViewHolderForAdapterPosition(2).itemView.performClick();
        // No result is delivered by hand: the editor's label already reads the chosen range right
        // after tvComplete is clicked.
        limits.tvComplete.performClick();
        assertEquals("匿名", ((TextView) editor.findViewById(R.id.tv_choose_watch_limit)).getText().toString());

        ((EditText) editor.findViewById(R.id.et_title)).setText("Who left the gate open");
        ((RichEditor.Bridge) shadowOf(module).getJavascriptInterface(RichEditor.BRIDGE)).onTextChange("<p>Sheep on the road</p>", "Sheep on the road", 17);
        idle();
        editor.tv_forum_preview.performClick();
        ForumPreviewActivity preview = Robolectric.buildActivity(ForumPreviewActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        waitFor(() -> shadowOf(preview.webview).getLastLoadDataWithBaseURL() != null);
        preview.tvComplete.performClick();
        waitFor(preview::isFinishing);
        ForumPlateActivity board = Robolectric.buildActivity(ForumPlateActivity.class, shadowOf(preview).getNextStartedActivity()).setup().get();
        waitFor(() -> NewForumPublish2Test.hasText(board.getWindow().getDecorView(), "Who left the gate open"));
        // The title's parent is taken as the row, so the author check below covers only the views
        // inside it.
        View row = (View) NewForumPublish2Test.find(board.getWindow().getDecorView(), "Who left the gate open").getParent();
        // admin must appear somewhere on the board, yet not in the anonymous post's row.
        assertTrue(NewForumPublish2Test.hasText(board.getWindow().getDecorView(), "admin"));
        assertFalse(NewForumPublish2Test.hasText(row, "admin"));
    }

    /**
     * Advances the paused main looper's clock by 100 ms and runs every task due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls done, idling the looper and sleeping 20 ms between checks, for up to 8000 ms of real
     * time. That is at most about 400 passes, each moving the looper clock 100 ms, so roughly 40 s
     * of app time. It then fails with "timed out" if a last check is still false.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
