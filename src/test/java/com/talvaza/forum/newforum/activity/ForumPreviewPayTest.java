/*
 * Checks that the post preview switches to a pay-and-publish flow when the target board has a
 * publish price. signInOnAPaidBoard writes a token on server user 1 and the same token into the
 * local user record, clears UserManager, and sets publish_price 3 on board 2; freeBoardAgain
 * removes the price and logs out so later tests find board 2 free. The test previews a title-only
 * post for board 2, waits for the web preview to load, taps the complete button and follows the
 * pay Intent it starts back to the server's thread and order rows.
 */
package com.talvaza.forum.newforum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.newforum.entity.PublishForumPageData;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.user.UserManager;
import server.ForumServer;

/** On a board that charges for posts, the preview offers to pay and publish, and publishing goes to the pay screen. */
@RunWith(RobolectricTestRunner.class)
public class ForumPreviewPayTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signInOnAPaidBoard() {
        // The server's user row and the local record below carry the same token, so requests made
        // as this user are accepted.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-preview");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-preview");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        ForumServer.get().store().find("boards", "id", 2).put("publish_price", 3);
    }

    @After
    public void freeBoardAgain() {
        // Undoes the price set before the test.
        ForumServer.get().store().find("boards", "id", 2).remove("publish_price");
        UserManager.getInstance().logout();
    }

    /**
     * Polls with 100 ms of looper time and 20 ms of sleep per round, failing with "timed out"
     * after 10 s.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    @Test
    public void paidBoardPreviewPaysAndPublishes() throws Exception {
        PublishForumPageData page = new PublishForumPageData();
        // Board 2 is the one given a price before each test.
        page.target_fid = 2;
        page.title = "Bike for sale";
        // An empty item list: the post is only a title.
        page.items_data = new ArrayList<>();
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        // Passes -1L as the third argument; the preview screen is then built from the Intent this
        // call starts.
        ForumPreviewActivity.navToActivity(editor, page, -1L);
        ForumPreviewActivity preview = Robolectric.buildActivity(ForumPreviewActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();

        // The preview counts as ready once its web view has loaded HTML with a base URL.
        await(() -> shadowOf(preview.webview).getLastLoadDataWithBaseURL() != null);
        // On a priced board the complete button carries the pay-and-publish label.
        assertEquals("支付并发布", preview.tvComplete.getText().toString());

        preview.tvComplete.performClick();
        // By the time the pay Intent appears, the server holds the thread and its order, which the
        // lines below look up by title and tid.
        await(() -> shadowOf(preview).peekNextStartedActivity() != null);
        Intent pay = shadowOf(preview).getNextStartedActivity();
        assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
        JSONObject thread = ForumServer.get().store().find("threads", "title", "Bike for sale");
        // The order's id travels to the pay screen as the pay_info extra; 0 is the default if the
        // extra were missing.
        assertEquals(ForumServer.get().store().find("orders", "tid", thread.getIntValue("id")).getIntValue("id"),
                pay.getIntExtra("pay_info", 0));
        // The preview stays open while payment is pending.
        assertTrue(!preview.isFinishing());
    }
}
