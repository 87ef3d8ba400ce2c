package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.core.base.event.forum.ForumReplySuccessEvent;
import app.share.dialog2.ShareDialog;
import app.share.dialog2.ShareTest;
import com.talvaza.forum.MyApplication;
import app.base.db.DbInitializer;
import app.user.UserManager;
import server.ForumServer;

/** J13: a thread opens by tid (and by its deep link) from the forum server; like and favourite change what it holds. */
@RunWith(RobolectricTestRunner.class)
public class SystemPostTest {
    private JSONObject reader;

    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    private <T extends android.app.Activity> T opened(org.robolectric.android.controller.ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** Closes what a test opened, so no screen stays on the app's bus for the next test class. */
    @org.junit.After
    public void closeScreens() throws InterruptedException {
        // Answers still on their way would otherwise reach the next test's screens.
        await(() -> app.network.RetrofitClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        shadowOf(Looper.getMainLooper()).idle();
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void signIn() {
        reader = new JSONObject(true);
        reader.put("username", "reader");
        reader.put("follows", new JSONArray());
        reader.put("fans", new JSONArray());
        String token = "reader-" + System.nanoTime();
        reader.put("token", token);
        ForumServer.get().store().insert("users", reader);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(reader.getIntValue("id"));
        user.setUsername("reader");
        user.setBearerToken(token);
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @After
    public void signOut() {
        UserManager.getInstance().logout();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    private static String shown(SystemPostActivity post) {
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(post.webView).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    private static boolean holds(String list, int uid) {
        JSONArray ids = ForumServer.get().store().find("threads", "id", 3).getJSONArray(list);
        return ids != null && ids.contains(uid);
    }

    @Test
    public void threadShowsAndLikeAndFavouriteReachTheServer() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class);
        intent.putExtra("tid", "3");
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains("New bridge opens on Monday"));
        assertTrue(shown(post), shown(post).contains("New bridge opens on Monday"));

        int uid = reader.getIntValue("id");
        assertFalse(holds("favors", uid));
        post.findViewById(R.id.rl_collect).performClick();
        await(() -> holds("favors", uid));
        assertTrue(holds("favors", uid));

        post.findViewById(R.id.rl_forum_detail_like).performClick();
        await(() -> holds("likes", uid));
        assertTrue(holds("likes", uid));
    }

    @Test
    public void deepLinkOpensTheThread() throws InterruptedException {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("talvaza://thread/?tid=3"));
        intent.setClass(RuntimeEnvironment.getApplication(), SystemPostActivity.class);
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains("New bridge opens on Monday"));
        assertTrue(shown(post), shown(post).contains("New bridge opens on Monday"));
    }

    private SystemPostActivity open() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class);
        intent.putExtra("tid", "3");
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains("New bridge opens on Monday"));
        return post;
    }

    @Test
    public void firstShareTapShowsTheShareSheet() throws Exception {
        SystemPostActivity post = open();
        // As when the tap comes before the share sheet's settings have arrived.
        java.lang.reflect.Field sheet = SystemPostActivity.class.getDeclaredField("shareDialog");
        sheet.setAccessible(true);
        sheet.set(post, null);
        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
    }

    /** J35: 收藏 in the thread's share sheet collects it, and the sheet shows 取消收藏 when it opens again. */
    @Test
    public void shareSheetShowsUncollectAfterACollect() throws Exception {
        SystemPostActivity post = open();
        int uid = reader.getIntValue("id");
        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        ShareTest.item(sheet.findViewById(R.id.forum_recyclerView), "收藏").findViewById(R.id.icon_share_cus).performClick();
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holds("favors", uid));

        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog reopened = (ShareDialog) ShadowDialog.getLatestDialog();
        ShareTest.item(reopened.findViewById(R.id.forum_recyclerView), "取消收藏");
    }

    @Test
    public void postedReplyIsHandedToThePageAsAString() throws InterruptedException {
        SystemPostActivity post = open();
        ForumReplySuccessEvent event = new ForumReplySuccessEvent();
        event.setTid("3");
        event.setContent("it's open");
        MyApplication.getBus().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(post.webView).getLastEvaluatedJavascript();
        assertTrue(js, js.endsWith(",'it\\'s open')"));
    }
}
