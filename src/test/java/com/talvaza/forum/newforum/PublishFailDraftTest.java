/*
 * Checks the publish-failed tab of MyDraftActivity against a post that ForumServer holds as
 * waiting for payment. Before each test, user 1 gets one token on both sides, and three linked
 * store rows are inserted: a thread marked WAITING_PAYMENT, a publishes row holding the editor
 * page for it, and an unpaid order. The test selects the second tab and waits for its list. It
 * then checks that edit opens NewForumPublish2Activity with that publish id, and that a refund
 * ends in a failure toast with the row unchanged.
 */
package com.talvaza.forum.newforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.google.android.material.tabs.TabLayout;
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.newforum.entity.ForumPublishPageParmer;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.user.UserManager;
import server.ForumServer;
import server.PublishRoutes;

/** The draft box's second tab lists the posts the stand-in holds back; one opens in the editor, an unpaid one can't be refunded. */
@RunWith(RobolectricTestRunner.class)
public class PublishFailDraftTest {
    /**
     * Id of the publishes row inserted before each test; the edit intent must carry it.
     */
    private int publishId;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @AfterClass
    public static void freshServerForOthers() {
        ForumServer.stop();
    }

    @Before
    public void signInWithAHeldBackPost() {
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-drafts");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-drafts");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();

        JSONObject thread = new JSONObject();
        thread.put("fid", 2);
        thread.put("user_id", 1);
        thread.put("title", "Waiting for payment");
        thread.put("content", "<p>bike for sale</p>");
        // This mark is what puts the post in the failed tab rather than on the board.
        thread.put("is_delete", PublishRoutes.WAITING_PAYMENT);
        int tid = ForumServer.get().store().insert("threads", thread).getIntValue("id");
        JSONObject page = new JSONObject();
        page.put("target_fid", 2);
        page.put("title", "Waiting for payment");
        page.put("show_range", "0");
        JSONObject text = new JSONObject();
        // The saved page holds one item of type 7 with the same HTML as the thread.
        text.put("type", 7);
        text.put("content", "<p>bike for sale</p>");
        JSONArray items = new JSONArray();
        items.add(text);
        page.put("items_data", items);
        // Links the thread id to the saved editor page; this row's id is what the edit action
        // passes on.
        JSONObject publish = new JSONObject();
        publish.put("tid", tid);
        publish.put("page", page);
        publishId = ForumServer.get().store().insert("publishes", publish).getIntValue("id");
        JSONObject order = new JSONObject();
        order.put("tid", tid);
        // An unpaid order for the same thread is the case the refund must refuse.
        order.put("paid", false);
        ForumServer.get().store().insert("orders", order);
    }

    @Test
    public void heldBackPostIsListedOpensInTheEditorAndAnUnpaidOneIsNotRefunded() throws Exception {
        // visible() attaches the window so the tabs and the fragment's list can lay out.
        MyDraftActivity box = Robolectric.buildActivity(MyDraftActivity.class).setup().visible().get();
        TabLayout tabs = box.findViewById(R.id.tab_draft);
        // Index 1 is the second tab; idle lets the fragment transaction run so the publish_failed
        // fragment has a view.
        tabs.getTabAt(1).select();
        idle();
        View failedTab = box.getSupportFragmentManager().findFragmentByTag("publish_failed").getView();
        RecyclerView list = ((PullRefreshRecycleView) failedTab.findViewById(R.id.pull_recyclerView)).getRecycleView();
        // The list is filled after a server load, so it is polled until the adapter exists and has
        // a row.
        waitFor(() -> list.getAdapter() != null && list.getAdapter().getItemCount() > 0);
        // EXACTLY specs fix the list at 1080 by 1920 so its first row gets a view holder.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 1920);
        View row = list.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("Waiting for payment", ((TextView) row.findViewById(R.id.draft_title)).getText().toString());

        row.findViewById(R.id.draft_edit).performClick();
        Intent edit = shadowOf(box).getNextStartedActivity();
        assertEquals(NewForumPublish2Activity.class.getName(), edit.getComponent().getClassName());
        // The page parameters arrive as a Serializable extra named pageParmer, carrying the
        // enter-from value 7 and the publish id.
        ForumPublishPageParmer pageParmer = (ForumPublishPageParmer) edit.getSerializableExtra("pageParmer");
        assertEquals(7, pageParmer.forumPublishEnterFrom);
        assertEquals(publishId, pageParmer.publishId);

        // The refund button opens a dialog whose tv_confirm sends the refund request.
        row.findViewById(R.id.draft_tuikuan).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        // The failure toast shows the request has returned; after it, the publish row's refunded
        // flag must still be false.
        waitFor(() -> "退款失敗".equals(ShadowToast.getTextOfLatestToast()));
        assertFalse(ForumServer.get().store().find("publishes", "id", publishId).getBooleanValue("refunded"));
    }

    /**
     * Advances the main looper's clock by 100 ms, running every task due in that span.
     */
    private static void idle() {
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    /**
     * Polls done for up to 8000 ms of real time, idling and sleeping 20 ms per pass, then fails
     * with "timed out" if a last check is still false.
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
