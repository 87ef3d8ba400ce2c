/*
 * Drives SystemPostActivity under Robolectric against the forum server, whose store the tests both
 * seed and read. The tests check that a thread opens by tid or by deep link, and that likes,
 * favourites, follows, gifts, replies, deletion and the share sheet's actions change the stored
 * rows. Each test first signs in a freshly inserted reader. Screens are opened through opened() so
 * that closeScreens can take them down afterwards. Waiting goes through await(), which advances
 * the main looper until a condition holds or eight seconds pass. Thread 3 is expected from the
 * seed; tests that need another shape insert their own thread and replies.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.After;
import org.junit.AfterClass;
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
import app.core.base.widget.dialog.PageJumpDialog;
import app.share.dialog2.ShareTest;
import com.talvaza.forum.MyApplication;
import app.base.db.DbInitializer;
import app.user.UserManager;
import com.talvaza.forum.js.WapAppInterface;
import server.ForumServer;
import server.ForumStore;

/** A thread opens by tid (and by its deep link) from the forum server; like and favourite change what it holds. */
@RunWith(RobolectricTestRunner.class)
public class SystemPostTest {
    /**
     * The user row inserted by signIn(). Tests read its id, and later its follows list, back from
     * this same object, so they rely on the store keeping and updating the object it was given.
     */
    private JSONObject reader;

    /**
     * Every controller a test opened, in opening order, so closeScreens can walk each one down its
     * lifecycle.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Records the controller before setup() runs it through create, start and resume, then returns
     * the activity; any screen opened another way would be missed at teardown.
     */
    private <T extends android.app.Activity> T opened(org.robolectric.android.controller.ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** Closes what a test opened, so no screen stays on the app's bus for the next test class. */
    @org.junit.After
    public void closeScreens() throws InterruptedException {
        // Answers still on their way would otherwise reach the next test's screens.
        await(() -> app.network.RetrofitClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        // Runs the callbacks those finished calls posted to the main looper while their screens
        // still exist.
        shadowOf(Looper.getMainLooper()).idle();
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @BeforeClass
    public static void stands() {
        // Runs once, before any test of the class reaches ForumServer.get() or the app's network
        // client.
        Stands.start();
    }

    /** The thread and replies added here are not left for other test classes: the next start is from the seed. */
    @AfterClass
    public static void fresh() {
        ForumServer.stop();
    }

    @Before
    public void signIn() {
        // The true flag makes an insertion-ordered JSONObject; empty follows and fans let
        // followUser's effect show up as one added id.
        reader = new JSONObject(true);
        reader.put("username", "reader");
        reader.put("follows", new JSONArray());
        reader.put("fans", new JSONArray());
        // The nanoTime suffix gives each test's reader a token no earlier test used, since the
        // users table keeps its rows across the tests of this class.
        String token = "reader-" + System.nanoTime();
        reader.put("token", token);
        // The store gives the row its id, and the id read just below must come from it so the
        // locally saved user matches this reader.
        ForumServer.get().store().insert("users", reader);
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(reader.getIntValue("id"));
        user.setUsername("reader");
        user.setBearerToken(token);
        // The database is initialised before DbManager saves the user, and UserManager.clear()
        // runs only after the save.
        DbInitializer.init(RuntimeEnvironment.getApplication());
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
    }

    @After
    public void signOut() {
        // Logs out after every test so that no signed-in user carries over into the next one.
        UserManager.getInstance().logout();
    }

    /**
     * Polls rather than blocks: each round advances the main looper's clock by 100 ms so posted
     * and delayed tasks run, then sleeps 20 ms so network threads progress. At the deadline it
     * returns silently, which is why callers repeat the condition as an assertion. For example, a
     * condition that becomes true after three rounds returns after about 60 ms of real time and
     * 300 ms of looper time.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** A call of the page's script: it arrives on the bridge's own thread. */
    private static void fromPage(Runnable call) throws InterruptedException {
        // The call runs on a separate thread named like the WebView's bridge thread and is joined,
        // so the handler sees a non-main thread as it would with a real script call. Idling the
        // main looper afterwards runs whatever the call posted back.
        Thread bridge = new Thread(call, "JavaBridge");
        bridge.start();
        bridge.join();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String shown(SystemPostActivity post) {
        // The last HTML given to loadDataWithBaseURL. Before any load there is none, and the empty
        // string makes contains checks fail while await keeps polling.
        ShadowWebView.LoadDataWithBaseURL page = shadowOf(post.webView).getLastLoadDataWithBaseURL();
        return page == null ? "" : page.data;
    }

    private static boolean holds(String list, int uid) {
        // Looks up thread 3 in the store and checks one of its id lists, such as favors or likes;
        // a missing list counts as not holding the user.
        JSONArray ids = ForumServer.get().store().find("threads", "id", 3).getJSONArray(list);
        return ids != null && ids.contains(uid);
    }

    @Test
    public void threadShowsAndLikeAndFavouriteReachTheServer() throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class);
        intent.putExtra("tid", "3");
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains("New bridge opens on Monday"));
        // The page itself is the failure message, so a failing run shows what was actually loaded.
        assertTrue(shown(post), shown(post).contains("New bridge opens on Monday"));

        int uid = reader.getIntValue("id");
        // Precondition: the fresh reader has not favoured thread 3, so the change seen next can
        // only come from the tap.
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
        // The same thread reached through a talvaza URI with tid as a query parameter instead of
        // an extra. setClass pins the activity, so only how it reads the URI is exercised.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("talvaza://thread/?tid=3"));
        intent.setClass(RuntimeEnvironment.getApplication(), SystemPostActivity.class);
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains("New bridge opens on Monday"));
        assertTrue(shown(post), shown(post).contains("New bridge opens on Monday"));
    }

    /**
     * Opens thread 3 and returns once its title is in the page; the share, reply and page-call
     * tests start from here.
     */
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

    /** 收藏 in the thread's share sheet collects it, and the sheet shows 取消收藏 when it opens again. */
    @Test
    public void shareSheetShowsUncollectAfterACollect() throws Exception {
        SystemPostActivity post = open();
        int uid = reader.getIntValue("id");
        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        // ShareTest.item finds the row titled 收藏 in the sheet's list, and the click goes to that
        // row's icon view.
        ShareTest.item(sheet.findViewById(R.id.forum_recyclerView), "收藏").findViewById(R.id.icon_share_cus).performClick();
        // The 收藏成功 toast marks the server's answer; the extra idle lets the rest of the success
        // handling run before the store is checked.
        await(() -> "收藏成功".equals(ShadowToast.getTextOfLatestToast()));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(holds("favors", uid));

        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog reopened = (ShareDialog) ShadowDialog.getLatestDialog();
        // The lookup itself is the check; nothing else is asserted after it.
        ShareTest.item(reopened.findViewById(R.id.forum_recyclerView), "取消收藏");
    }

    /** The sheet's actions reach the thread screen: 跳页 opens its page-jump dialog. */
    @Test
    public void shareSheetJumpOpensThePageDialog() throws Exception {
        SystemPostActivity post = open();
        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        ShareDialog sheet = (ShareDialog) ShadowDialog.getLatestDialog();
        ShareTest.item(sheet.findViewById(R.id.forum_recyclerView), "跳页").findViewById(R.id.icon_share_cus).performClick();
        // The page-jump dialog is opened from the main looper, so one idle is enough before the
        // assertions. A tip starting with 当前1/ means the current page is 1, whatever the total.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(ShadowDialog.getLatestDialog() instanceof PageJumpDialog && ShadowDialog.getLatestDialog().isShowing());
        assertTrue(((PageJumpDialog) ShadowDialog.getLatestDialog()).getPageTip().getText().toString().startsWith("当前1/"));
    }

    @Test
    public void postedReplyIsHandedToThePageAsAString() throws InterruptedException {
        SystemPostActivity post = open();
        // A reply-success event for tid 3 posted on the app bus, as the reply form would post it,
        // makes the open thread screen pass the reply to its page through evaluateJavascript.
        ForumReplySuccessEvent event = new ForumReplySuccessEvent();
        event.setTid("3");
        event.setContent("it's open");
        MyApplication.getBus().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        String js = shadowOf(post.webView).getLastEvaluatedJavascript();
        // The script text must end with ,'it\'s open'): the apostrophe is backslash-escaped so
        // that it does not close the single-quoted argument early.
        assertTrue(js, js.endsWith(",'it\\'s open')"));
        // A line break stays inside the script's string.
        event.setContent("open\nall day");
        MyApplication.getBus().post(event);
        shadowOf(Looper.getMainLooper()).idle();
        js = shadowOf(post.webView).getLastEvaluatedJavascript();
        // The expected tail is ,'open\nall day'), with a literal backslash and n in the script
        // text rather than a raw line break.
        assertTrue(js, js.endsWith(",'open\\nall day')"));
    }

    /** A reply typed in the bottom bar's form reaches the server and shows on the page it falls on; an empty one is refused. */
    @Test
    public void replyFromTheBottomBarPostsAndShowsOnItsPage() throws InterruptedException {
        // A new thread with exactly ten replies. The test expects these to fill one page (label
        // 1/1), so that an eleventh reply needs a second page (label 1/2).
        ForumStore store = ForumServer.get().store();
        JSONObject thread = store.insert("threads", new JSONObject(true).fluentPut("fid", 2).fluentPut("user_id", 1)
                .fluentPut("title", "Road works on Mill Lane").fluentPut("content", "Closed all week.").fluentPut("created", 1765300000));
        int tid = thread.getIntValue("id");
        for (int i = 1; i <= 10; i++) {
            store.insert("replies", new JSONObject(true).fluentPut("tid", tid).fluentPut("user_id", 1)
                    .fluentPut("content", "floor " + i).fluentPut("created", 1765300000 + i));
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "" + tid);
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        TextView pageLabel = post.findViewById(R.id.tv_page);
        // Waits for both the last floor and the page label, since they can arrive at different
        // times.
        await(() -> shown(post).contains("floor 10") && "1/1".equals(pageLabel.getText().toString()));

        post.findViewById(R.id.img_write_comment).performClick();
        // The write button starts the reply form. The started intent is built as a real activity
        // so that its send button can be driven.
        PostPublicActivity form = opened(Robolectric.buildActivity(PostPublicActivity.class, shadowOf(post).getNextStartedActivity()));
        form.findViewById(R.id.tv_post_send).performClick();
        // Sending with no text shows 请输入内容 at once and leaves the form open.
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        ((EditText) form.findViewById(R.id.et_post_content)).setText("Detour by the mill.\nTake the east road.");
        form.findViewById(R.id.tv_post_send).performClick();
        await(form::isFinishing);
        JSONArray replies = store.table("replies");
        // The newest reply is taken to be the last row of the replies table.
        JSONObject reply = replies.getJSONObject(replies.size() - 1);
        assertEquals(tid, reply.getIntValue("tid"));
        assertEquals("Detour by the mill.\nTake the east road.", reply.getString("content"));
        // Eleven replies now make two pages, and the thread screen's label already says so.
        assertEquals("1/2", pageLabel.getText().toString());

        pageLabel.performClick();
        // Tapping the label opens a popup whose first child lists the pages; child 1 is page 2,
        // where the new reply falls.
        ViewGroup popup = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        ViewGroup pages = (ViewGroup) popup.getChildAt(0);
        pages.getChildAt(1).performClick();
        await(() -> shown(post).contains("Take the east road."));
        assertTrue(shown(post), shown(post).contains("Detour by the mill."));
        // Page 2 holds the new reply and none of the first page's floors.
        assertFalse(shown(post).contains("floor 10"));
    }

    /** With the like count the page's script set, un-like and like again reach the server and keep the count. */
    @Test
    public void unlikeAndLikeAfterThePageSetTheCount() throws InterruptedException {
        int uid = reader.getIntValue("id");
        // Seeds thread 3 as already liked by the reader before the screen opens, so the first tap
        // below is an un-like.
        ForumServer.get().store().find("threads", "id", 3).put("likes", new JSONArray().fluentAdd(uid));
        SystemPostActivity post = open();
        TextView count = post.findViewById(R.id.post_zan_num);
        // QFNewPost is the name under which the screen's WapAppInterface is registered on the
        // WebView, and the page's script calls arrive through it.
        WapAppInterface page = (WapAppInterface) shadowOf(post.webView).getJavascriptInterface("QFNewPost");
        // The page's script reports its totals; afterwards the like count label is expected to
        // read 1.
        fromPage(() -> page.setTotalPage(1, 1));
        assertEquals("1", count.getText().toString());

        post.findViewById(R.id.rl_forum_detail_like).performClick();
        // Un-liking removes the reader from the server's likes, and the count, now zero, is
        // hidden.
        await(() -> !holds("likes", uid) && count.getVisibility() == View.GONE);
        assertFalse(holds("likes", uid));
        assertEquals(View.GONE, count.getVisibility());
        post.findViewById(R.id.rl_forum_detail_like).performClick();
        // Liking again restores both the server's list and a count of 1.
        await(() -> holds("likes", uid) && "1".equals(count.getText().toString()));
        assertTrue(holds("likes", uid));
        assertEquals("1", count.getText().toString());
    }

    /** The page's follow-author, reward and reward-list calls reach the server and the screens they open. */
    @Test
    public void pageCallsFollowTheAuthorOpenTheRewardAndItsList() throws InterruptedException {
        SystemPostActivity post = open();
        WapAppInterface page = (WapAppInterface) shadowOf(post.webView).getJavascriptInterface("QFNewPost");

        // The thread's author is user 1; since reader is the store's own row, the id appears in
        // its follows once the server has handled the call.
        fromPage(() -> page.followUser(0, "client_follow_done"));
        await(() -> reader.getJSONArray("follows").contains(1));
        assertTrue(reader.getJSONArray("follows").contains(1));

        fromPage(() -> page.showReward(1, "1"));
        Intent reward = shadowOf(post).getNextStartedActivity();
        // The reward screen's URL must carry thread 3 as belong_id together with the other values
        // in the asserted query fragment.
        assertTrue(reward.getStringExtra("url"), reward.getStringExtra("url").contains("belong_type=1&belong_id=3&type=1&extend_id=1"));

        fromPage(() -> page.rewardList(0, 1, "Rewards"));
        Intent list = shadowOf(post).getNextStartedActivity();
        // rewardList passes the thread id as an int extra, 3 here, although this screen was opened
        // with it as a string.
        assertEquals(RankListActivity.class.getName(), list.getComponent().getClassName());
        assertEquals(3, list.getIntExtra("tid", 0));
    }

    /** An anonymous thread's page names no author: it offers no follow, and a follow call from it follows no one. */
    @Test
    public void anonymousThreadsPageOffersNoFollowOfItsAuthor() throws InterruptedException {
        // An anonymous thread (flag 1) whose author is user 1.
        SystemPostActivity post = openThread(1, "Noisy neighbours", 1);
        assertFalse(shown(post).contains("id=\"follow\""));
        WapAppInterface page = (WapAppInterface) shadowOf(post.webView).getJavascriptInterface("QFNewPost");
        fromPage(() -> page.followUser(0, "client_follow_done"));
        // No screen change signals the outcome, so the test waits for the network client to have
        // no running calls before checking that nothing was followed.
        await(() -> app.network.RetrofitClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertTrue(reader.getJSONArray("follows").isEmpty());
    }

    /**
     * Opens the share sheet again and returns the clickable icon of the row with the given title.
     */
    private static View sheetItem(SystemPostActivity post, String title) throws InterruptedException {
        post.findViewById(R.id.icon_share).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog && ShadowDialog.getLatestDialog().isShowing());
        return ShareTest.item(ShadowDialog.getLatestDialog().findViewById(R.id.forum_recyclerView), title).findViewById(R.id.icon_share_cus);
    }

    /**
     * Id of the thread that openThread last created, used by tests that add replies to it or check
     * its row.
     */
    private int tid;

    /**
     * Inserts a thread with empty content, records its id in tid, and returns once the title shows
     * in the page.
     */
    private SystemPostActivity openThread(int authorId, String title, int anonymous) throws InterruptedException {
        JSONObject thread = ForumServer.get().store().insert("threads", new JSONObject(true).fluentPut("fid", 2).fluentPut("anonymous", anonymous)
                .fluentPut("user_id", authorId).fluentPut("title", title).fluentPut("content", "").fluentPut("created", 1765300000));
        tid = thread.getIntValue("id");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", "" + thread.getIntValue("id"));
        SystemPostActivity post = opened(Robolectric.buildActivity(SystemPostActivity.class, intent));
        await(() -> shown(post).contains(title));
        return post;
    }

    /** The share sheet's 只看楼主 shows only the author's replies, and 倒序查看 then lists them newest first. */
    @Test
    public void shareSheetShowsTheAuthorOnlyAndThenReversesTheReplies() throws InterruptedException {
        SystemPostActivity post = openThread(1, "Lost cat", 0);
        ForumStore store = ForumServer.get().store();
        // Rows of {user id, content}: author, reader, then author again. Created times rise by one
        // second, so the author-only view should keep the first and third rows in that order.
        String[][] floors = {{"1", "author first"}, {"" + reader.getIntValue("id"), "reader says"}, {"1", "author again"}};
        for (int i = 0; i < floors.length; i++) {
            store.insert("replies", new JSONObject(true).fluentPut("tid", tid).fluentPut("user_id", Integer.parseInt(floors[i][0]))
                    .fluentPut("content", floors[i][1]).fluentPut("created", 1765300001 + i));
        }
        sheetItem(post, "只看楼主").performClick();
        await(() -> shown(post).contains("author again"));
        assertFalse(shown(post).contains("reader says"));
        assertTrue(shown(post).indexOf("author first") < shown(post).indexOf("author again"));

        sheetItem(post, "倒序查看").performClick();
        // Newest first puts author again before author first, and the reader's reply stays hidden,
        // so the author-only choice survives the reversal.
        await(() -> shown(post).indexOf("author again") < shown(post).indexOf("author first"));
        assertTrue(shown(post).indexOf("author again") < shown(post).indexOf("author first"));
        assertFalse(shown(post).contains("reader says"));
    }

    /** 删除 on one's own thread, confirmed, takes it off its board and closes the thread. */
    @Test
    public void authorDeletesTheThreadFromTheShareSheet() throws InterruptedException {
        // The reader is the thread's author here, and the test expects 删除 to be offered on such a
        // thread.
        SystemPostActivity post = openThread(reader.getIntValue("id"), "Sofa for free", 0);
        sheetItem(post, "删除").performClick();
        ((app.ui.ConfirmDialog) ShadowDialog.getLatestDialog()).getConfirmButton().performClick();
        await(post::isFinishing);
        // The thread stays in the store, marked with is_delete set to 1.
        assertEquals(1, ForumServer.get().store().find("threads", "id", tid).getIntValue("is_delete"));
        assertTrue(post.isFinishing());
    }

    /** The page's gift call: signed out it asks for login (request 564); signed in after it, the gift dialog for the author sends a free gift. */
    @Test
    public void pageGiftCallLogsInThenAFreeGiftGoesToTheAuthor() throws InterruptedException {
        // The screen opens signed in; the logout that follows is what makes showGift ask for a
        // login.
        SystemPostActivity post = open();
        WapAppInterface page = (WapAppInterface) shadowOf(post.webView).getJavascriptInterface("QFNewPost");
        UserManager.getInstance().logout();
        fromPage(page::showGift);
        org.robolectric.shadows.ShadowActivity.IntentForResult login = shadowOf(post).getNextStartedActivityForResult();
        assertEquals(com.talvaza.forum.activity.LoginActivity.class.getName(), login.intent.getComponent().getClassName());
        // The login is started for a result with request code 564, so the screen can carry on with
        // the gift when it returns.
        assertEquals(564, login.requestCode);

        // signIn() inserts another reader and saves it as the app's user; the result delivered
        // next stands for a successful login.
        signIn();
        // RESULT_OK for that request makes the screen open the gift dialog, which is then found by
        // its fragment tag GiftDialog.
        shadowOf(post).receiveResult(login.intent, android.app.Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        com.talvaza.forum.wedgit.dialog.gift.GiftDialog gifts = (com.talvaza.forum.wedgit.dialog.gift.GiftDialog)
                post.getSupportFragmentManager().findFragmentByTag("GiftDialog");
        androidx.viewpager.widget.ViewPager pager = gifts.getDialog().findViewById(R.id.vp_gift);
        // Waits until the pager's first page, a RecyclerView, has bound its first gift; the test
        // expects that gift to be free.
        await(() -> pager.getChildCount() > 0
                && ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0) != null);
        ((androidx.recyclerview.widget.RecyclerView) pager.getChildAt(0)).findViewHolderForAdapterPosition(0).itemView.performClick();
        gifts.getDialog().findViewById(R.id.tv_gift_send).performClick();
        await(() -> "赠送成功".equals(ShadowToast.getTextOfLatestToast()));
        JSONArray sends = ForumServer.get().store().table("gift_sends");
        JSONObject sent = sends.getJSONObject(sends.size() - 1);
        // The gift goes to user 1, thread 3's author, from the reader signed in during the test.
        assertEquals(1, sent.getIntValue("to_uid"));
        assertEquals(reader.getIntValue("id"), sent.getIntValue("from_uid"));
    }
}
