/*
 * Runs the rich post editor NewForumPublish2Activity end to end against ForumServer, whose store
 * the tests read and edit directly. Each test opens the editor through openEditor and feeds
 * content through the edit page's JavaScript bridge with type. It then clicks publish and checks
 * the store's threads table and the screens that follow. Results that take time are polled with
 * waitFor, which idles the main looper in 100 ms steps until a condition holds or 8 seconds pass.
 * signIn gives user 1 one token on the server and locally before every test, and tests that change
 * the store put it back in finally blocks.
 */
package com.talvaza.forum.newforum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ClipData;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Forum.ForumPlateActivity;
import com.talvaza.forum.activity.Forum.SystemPostActivity;
import com.talvaza.forum.activity.My.BindPhoneActivity;
import com.talvaza.forum.activity.My.MyDraftActivity;
import com.talvaza.forum.activity.My.SelectContactsActivity;
import com.talvaza.forum.activity.My.wallet.PayActivity;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.newforum.activity.SummaryActivity;
import com.talvaza.forum.newforum.widget.RichEditor;
import com.wangjing.dbhelper.model.UserDataEntity;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import app.base.data.DbManager;
import app.common2.InitDataManager;
import app.forum.core.manager.DiscoverViewStateManager;
import app.user.UserManager;
import server.ForumServer;
import server.PublishRoutes;

/** The rich editor from the board's publish button, its draft, and a publish the stand-in refuses. */
@RunWith(RobolectricTestRunner.class)
public class NewForumPublish2Test {
    @BeforeClass
    public static void stands() {
        // Runs once for the class, before any signIn.
        Stands.start();
    }

    /** The posts made here stay out of the next test class's server. */
    @AfterClass
    public static void freshServerForOthers() {
        ForumServer.stop();
    }

    @Before
    public void signIn() {
        // The server's user 1 gets the token the app will send; the refusal test later changes
        // this value to make publish fail.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-editor");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-editor");
        // Saved locally under the same id and token as the server's row.
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // Base settings load asynchronously; settingsLoaded records whether the load succeeded,
        // and only the first test waits on it.
        InitDataManager.getInstance().requestBaseSetting(success -> settingsLoaded = success);
    }

    /**
     * A field rather than a local so the settings callback can assign it.
     */
    private boolean settingsLoaded;

    @Test
    public void boardPublishButtonOpensEditorThatPublishesToTheBoard() throws Exception {
        // The board screen is opened only after the settings have loaded.
        waitFor(() -> settingsLoaded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class).putExtra("fid", "1");
        ForumPlateActivity board = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().get();
        // The pager gets its adapter once the board's data arrives; the publish button is clicked
        // only after that.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) board.findViewById(R.id.viewpager)).getAdapter() != null);
        board.findViewById(R.id.iv_publish).performClick();
        // Clicking publish queued the editor's intent on the board, which openEditor builds and
        // checks.
        NewForumPublish2Activity editor = openEditor(shadowOf(board).getNextStartedActivity());
        // The editor's WebView is pointed at the server's edit page, and its board title shows
        // board 1's name.
        assertEquals(ForumServer.get().url() + "publish/edit-page", shadowOf(editor.mEditor).getLastLoadedUrl());
        assertEquals("General", editor.publishForumTitle.getText().toString());

        editor.etTitle.setText("Ferry times");
        // No key presses happen: type hands the editor the HTML and plain text the page's script
        // would send.
        type(editor, "<p>Boats leave at nine</p>", "Boats leave at nine");
        editor.tvForumPublish.performClick();

        // The post lands in the threads table with the HTML body as typed and board id 1.
        waitFor(() -> thread("Ferry times") != null);
        assertEquals("<p>Boats leave at nine</p>", thread("Ferry times").getString("content"));
        assertEquals(1, thread("Ferry times").getIntValue("fid"));
        // After publishing, the editor closes and starts the board screen.
        waitFor(editor::isFinishing);
        assertEquals(ForumPlateActivity.class.getName(), shadowOf(editor).getNextStartedActivity().getComponent().getClassName());
    }

    /** A post written under a board's sort (ext {"sortid": 2}) is found by that sort's filter on the board. */
    @Test
    public void postWithASortIsFoundByThatSortsFilter() throws Exception {
        // navIntent captures the intent navToActivityWithFid would start, so the editor is built
        // as another screen would open it.
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 2, "{\"sortid\":2}")));
        editor.etTitle.setText("Bike for sale");
        type(editor, "<p>Red, two gears</p>", "Red, two gears");
        editor.tvForumPublish.performClick();
        waitFor(editor::isFinishing);

        // The board screen is built from the intent the editor started when it finished.
        ForumPlateActivity board = Robolectric.buildActivity(ForumPlateActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        View newest = newestTab(board);
        // Before filtering, the newest tab lists both the new post and an existing post without
        // that sort.
        waitFor(() -> hasText(newest, "Bike for sale") && hasText(newest, "New bridge opens on Monday"));
        board.findViewById(R.id.imv_filter).performClick();
        // The filter button opens a popup window whose content view lists the board's sorts by
        // name.
        ViewGroup sorts = (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        find(sorts, "For sale").performClick();
        // After choosing the sort, only the post written under it remains in the list.
        waitFor(() -> !hasText(newest, "New bridge opens on Monday") && hasText(newest, "Bike for sale"));
    }

    /**
     * Two pictures picked in the editor (iv_choose_pic, 相册) are uploaded, their keys handed to
     * the edit page, whose body then holds them (as its RE.insertAllImages writes them); the post's
     * page shows them in the order picked, and no markup as text.
     */
    @Test
    public void picturesPickedInTheEditorReachThePostInTheOrderPicked() throws Exception {
        // Sets NavigationUtils' static lastClickTime to -1 through reflection before the picture
        // button is clicked; being static, it keeps its value from earlier tests in the same run.
        java.lang.reflect.Field click = app.common2.NavigationUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, -1);
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 1)));
        editor.findViewById(R.id.iv_choose_pic).performClick();
        // PhotoActivity is built from the intent the picture button started.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The album entry starts a picker for a result, which receiveResult answers below.
        find(photo.getWindow().getDecorView(), "相册").performClick();
        Intent picked = new Intent();
        // Two files in one ClipData, red first: a 40 by 30 red PNG and a 30 by 40 blue one, so
        // width alone tells them apart.
        picked.setClipData(ClipData.newRawUri("", picture("red.png", 40, 30, Color.RED)));
        picked.getClipData().addItem(new ClipData.Item(picture("blue.png", 30, 40, Color.BLUE)));
        // The picker's started intent is answered with RESULT_OK and the two URIs.
        shadowOf(photo).receiveResult(shadowOf(photo).getNextStartedActivityForResult().intent, Activity.RESULT_OK, picked);
        // Upload ends with the editor evaluating RE.insertAllImages; polling waits until that call
        // is the last script run.
        waitFor(() -> String.valueOf(shadowOf(editor.mEditor).getLastEvaluatedJavascript()).startsWith("RE.insertAllImages("));
        String js = shadowOf(editor.mEditor).getLastEvaluatedJavascript();
        // The argument between the first opening and last closing parenthesis is a JSON string
        // literal; parsing it as a String unwraps it, and the inner text is a JSON array with one
        // object per picture, each holding a key.
        JSONArray uploads = JSONArray.parseArray(JSON.parseObject(js.substring(js.indexOf('(') + 1, js.lastIndexOf(')')), String.class));
        String red = uploads.getJSONObject(0).getString("key");
        String blue = uploads.getJSONObject(1).getString("key");
        // The stored blob for the first key decodes to width 40, the red picture, so the uploads
        // keep the pick order.
        assertEquals(40, BitmapFactory.decodeByteArray(ForumServer.get().store().blobs().get(red), 0, ForumServer.get().store().blobs().get(red).length).getWidth());

        editor.etTitle.setText("Two boats");
        // The body as the page would report it, with both keys as img src in pick order.
        type(editor, "<p>Red &amp; blue</p><img class=\"attach\" src=\"" + red + "\" data-width=\"0\" data-height=\"0\">"
                + "<img class=\"attach\" src=\"" + blue + "\" data-width=\"0\" data-height=\"0\">", "Red & blue");
        editor.tvForumPublish.performClick();
        waitFor(() -> thread("Two boats") != null);
        // The post screen is opened on the new thread's id.
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", thread("Two boats").getString("id"));
        ActivityController<SystemPostActivity> post = Robolectric.buildActivity(SystemPostActivity.class, page).setup();
        // SystemPostActivity shows the post through loadDataWithBaseURL; once that has been
        // called, the page content can be read.
        waitFor(() -> shadowOf(post.get().webView).getLastLoadDataWithBaseURL() != null);
        String html = shadowOf(post.get().webView).getLastLoadDataWithBaseURL().data;
        String shown = ForumServer.get().url() + "storage/file/";
        // Shown images are the storage/file/ URL plus each key, red then blue, after the text, and
        // the ampersand stays escaped as &amp; so no markup shows as text.
        assertTrue(html, html.contains("<div id=\"content\">Red &amp; blue</div><img src=\"" + shown + red + "\"><img src=\"" + shown + blue + "\">"));
        // The post screen is taken through pause, stop and destroy before the test ends.
        post.pause().stop().destroy();
    }

    /** A picture of that size and colour in the phone's files, as the picker hands it over. */
    private static Uri picture(String name, int width, int height, int colour) throws Exception {
        // Written to the app's cache dir, so the returned URI is a file URI the app can open.
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(colour);
        try (FileOutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality argument of 100 has no effect on the bytes.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return Uri.fromFile(file);
    }

    /** The board's Newest tab, its list loaded. */
    private static View newestTab(ForumPlateActivity board) throws Exception {
        // Waits for the pager's adapter, selects page 1, and returns the root view of the fragment
        // the adapter gives for that page. Callers still wait for rows, since the view comes back
        // before its list fills.
        androidx.viewpager.widget.ViewPager pager = board.findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        pager.setCurrentItem(1);
        return ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 1)).getView();
    }

    /** 匿名 chosen in the editor (iv_niming, then 确定) lists the post on its board without its author. */
    @Test
    public void anonymousPostIsListedWithoutItsAuthor() throws Exception {
        // Opened on board 2, the board the anonymous post is later listed on.
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 2)));
        // The anonymous icon raises a dialog; confirming it is what turns the option on.
        editor.findViewById(R.id.iv_niming).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_confirm).performClick();
        editor.etTitle.setText("Gate left open");
        type(editor, "<p>Sheep on the road</p>", "Sheep on the road");
        editor.tvForumPublish.performClick();
        waitFor(editor::isFinishing);

        // The board screen is built from the intent the editor started on finishing.
        View newest = newestTab(Robolectric.buildActivity(ForumPlateActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get());
        waitFor(() -> hasText(newest, "Gate left open"));
        // Within the row holding the title, child 2 is where the author would show; an anonymous
        // post leaves it empty.
        ViewGroup row = (ViewGroup) find(newest, "Gate left open").getParent();
        assertEquals("", ((TextView) row.getChildAt(2)).getText().toString());
    }

    @Test
    public void boardPickerMovesThePostToTheChosenBoard() throws Exception {
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 1)));
        // The title area opens the board picker, built below from the started intent.
        editor.findViewById(R.id.ll_center_title).performClick();
        Intent pick = shadowOf(editor).getNextStartedActivity();
        android.widget.ListView list = Robolectric.buildActivity(
                com.talvaza.forum.activity.Forum.ForumPublishSelectActivity.class, pick).setup().get().findViewById(R.id.list_forum);
        waitFor(() -> list.getAdapter() != null);
        assertEquals(0, list.getCheckedItemPosition());
        // Choosing row 1 sends the choice back, and the editor's board title becomes Local news,
        // the name the draft test shows for board 2.
        list.performItemClick(null, 1, 1);
        waitFor(() -> "Local news".contentEquals(editor.publishForumTitle.getText()));
    }

    @Test
    public void draftIsSavedAndComesBackOnReopen() throws Exception {
        // Opened on board 2, Local news, which the reopened draft must show again.
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 2)));
        editor.etTitle.setText("Half a thought");
        type(editor, "<p>to be continued</p>", "to be continued");
        // Typing alone has saved a draft by now: its id is set and positive before any back press.
        long draftId = editor.draftId;
        assertTrue(draftId > 0);
        // Back closes the editor; the draft stays under draftId.
        editor.onBackPressed();
        assertTrue(editor.isFinishing());

        NewForumPublish2Activity reopened = openEditor(navIntent(c ->
                NewForumPublish2Activity.navToActivityFromDraft(c, DiscoverViewStateManager.getDraft(draftId))));
        // The draft comes back with its title, the body HTML exactly as typed, and its board.
        assertEquals("Half a thought", reopened.etTitle.getText().toString());
        assertEquals("<p>to be continued</p>", reopened.mEditor.getText());
        assertEquals("Local news", reopened.publishForumTitle.getText().toString());
    }

    /**
     * The editor's @ lists whom the user follows and who follows them (the stand-in's
     * user/followers) and puts the one tapped into the body; 摘要 opens with no summary yet and
     * opens again with the one entered.
     */
    @Test
    public void atContactAndSummaryReachTheEditor() throws Exception {
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 1)));
        editor.findViewById(R.id.iv_at).performClick();
        SelectContactsActivity contacts = Robolectric.buildActivity(SelectContactsActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        ListView list = (ListView) ((ViewGroup) contacts.findViewById(android.R.id.content)).getChildAt(0);
        waitFor(() -> list.getAdapter().getCount() == 1);
        assertEquals("lina", list.getAdapter().getItem(0));
        list.performItemClick(null, 0, 0);
        assertEquals("RE.insertAt(\"2\",\"lina\");", shadowOf(editor.mEditor).getLastEvaluatedJavascript());
        assertTrue(contacts.isFinishing());

        editor.findViewById(R.id.iv_sumary).performClick();
        SummaryActivity summary = Robolectric.buildActivity(SummaryActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals("", ((EditText) summary.findViewById(R.id.et_summary)).getText().toString());
        ((EditText) summary.findViewById(R.id.et_summary)).setText("A summary long enough to keep.");
        summary.findViewById(R.id.tv_complete).performClick();
        editor.findViewById(R.id.iv_sumary).performClick();
        SummaryActivity again = Robolectric.buildActivity(SummaryActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        assertEquals("A summary long enough to keep.", ((EditText) again.findViewById(R.id.et_summary)).getText().toString());
    }

    /** A draft tapped in the draft box reopens in the editor with its text; publishing it takes it out of the box. */
    @Test
    public void draftTappedInTheBoxReopensAndLeavesItOnPublish() throws Exception {
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 2)));
        editor.etTitle.setText("Bus strike");
        type(editor, "<p>No buses on Monday</p>", "No buses on Monday");
        // Back after typing leaves the post as a draft.
        editor.onBackPressed();

        // The draft box is built after the draft exists, so its first load includes it.
        ActivityController<MyDraftActivity> box = Robolectric.buildActivity(MyDraftActivity.class).setup();
        RecyclerView rows = ((PullRefreshRecycleView) box.get().findViewById(R.id.pull_recyclerView)).getRecycleView();
        View row = draftRow(rows, "Bus strike");
        // Tapping the row starts the editor on that draft.
        row.performClick();
        NewForumPublish2Activity reopened = openEditor(shadowOf(box.get()).getNextStartedActivity());
        assertEquals("Bus strike", reopened.etTitle.getText().toString());
        assertEquals("<p>No buses on Monday</p>", reopened.mEditor.getText());

        // Published straight away, without typing again.
        reopened.tvForumPublish.performClick();
        waitFor(() -> thread("Bus strike") != null);
        waitFor(reopened::isFinishing);
        // Once the box has been paused, stopped, restarted and resumed, the published draft's row
        // is gone.
        box.pause().stop().restart().start().resume();
        assertNull(draftRow(((PullRefreshRecycleView) box.get().findViewById(R.id.pull_recyclerView)).getRecycleView(), "Bus strike"));
    }

    /**
     * Lays the list out at 1080 by 1920 so its rows exist as children, then returns the first
     * whose draft_title equals title, or null; only rows laid out on that screen are searched.
     */
    static View draftRow(RecyclerView rows, String title) {
        rows.measure(1080, 1920);
        rows.layout(0, 0, 1080, 1920);
        for (int i = 0; i < rows.getChildCount(); i++) {
            if (title.contentEquals(((TextView) rows.getChildAt(i).findViewById(R.id.draft_title)).getText())) {
                return rows.getChildAt(i);
            }
        }
        return null;
    }

    @Test
    public void publishTheStandInRefusesShowsTheFailureAndPostsNothing() throws Exception {
        NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 1)));
        editor.etTitle.setText("Never sent");
        type(editor, "<p>lost</p>", "lost");
        // Changing the server's token after the editor opened means the publish request's token no
        // longer matches user 1's.
        ForumServer.get().store().find("users", "id", 1).put("token", "signed-out-elsewhere");
        editor.tvForumPublish.performClick();

        // Failure shows as a showing dialog with the message asserted here; nothing reaches the
        // threads table and the editor stays open.
        waitFor(() -> ShadowDialog.getLatestDialog().isShowing()
                && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "内容发送失败，您可前往草稿箱查看"));
        assertNull(thread("Never sent"));
        assertTrue(!editor.isFinishing());
    }

    /** A post the stand-in answers 2006 (post needs a phone) asks to bind one over the editor's own failure dialog. */
    @Test
    public void aPostAnswered2006AsksToBindAPhoneOverTheFailure() throws Exception {
        // The store's current phone_limit is kept and restored in finally, so other tests see it
        // unchanged even if this one fails.
        Object limits = ForumServer.get().store().value("phone_limit");
        // With post set to 1 in phone_limit, publish is answered with the bind prompt the test
        // waits for.
        ForumServer.get().store().setValue("phone_limit", JSONObject.parseObject("{\"post\": 1}"));
        try {
            NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 1)));
            editor.etTitle.setText("No phone yet");
            type(editor, "<p>hello</p>", "hello");
            editor.tvForumPublish.performClick();

            // The bind offer comes as its own dialog; its button label is what the test waits for
            // and then clicks.
            waitFor(() -> ShadowDialog.getLatestDialog() != null && hasText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去绑定"));
            find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "去绑定").performClick();
            // Clicking it starts BindPhoneActivity, and the post never reaches the threads table.
            assertEquals(BindPhoneActivity.class.getName(), shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
            assertNull(thread("No phone yet"));
        } finally {
            ForumServer.get().store().setValue("phone_limit", limits);
        }
    }

    @Test
    public void paidBoardSendsThePostToThePayScreenAndKeepsItHidden() throws Exception {
        // A publish_price of 5 on board 2 makes the editor show the pay notice as soon as it
        // opens; finally removes the price again.
        ForumServer.get().store().find("boards", "id", 2).put("publish_price", 5);
        try {
            NewForumPublish2Activity editor = openEditor(navIntent(c -> NewForumPublish2Activity.navToActivityWithFid(c, 2)));
            assertEquals("本版发帖需支付5元", editor.zhifuTipMessage.getText().toString());
            editor.etTitle.setText("Paid notice");
            type(editor, "<p>for sale</p>", "for sale");
            editor.tvForumPublish.performClick();

            // peek leaves the intent queued, so the next line still gets it.
            waitFor(() -> shadowOf(editor).peekNextStartedActivity() != null);
            Intent pay = shadowOf(editor).getNextStartedActivity();
            assertEquals(PayActivity.class.getName(), pay.getComponent().getClassName());
            // An order row exists for the new thread, and its id is what the pay screen receives
            // as pay_info.
            JSONObject order = ForumServer.get().store().find("orders", "tid", thread("Paid notice").getIntValue("id"));
            assertEquals(order.getIntValue("id"), pay.getIntExtra("pay_info", 0));
            // Until paid, the thread's is_delete holds WAITING_PAYMENT, and the editor stays open.
            assertEquals(PublishRoutes.WAITING_PAYMENT, thread("Paid notice").getIntValue("is_delete"));
            assertTrue(!editor.isFinishing());
        } finally {
            ForumServer.get().store().find("boards", "id", 2).remove("publish_price");
        }
    }

    /** The intent an editor's navTo* method starts from another screen. */
    static Intent navIntent(Consumer<Context> nav) {
        // A plain Activity runs the nav call, and its started intent is taken before it is
        // destroyed, so no launcher outlives the helper.
        ActivityController<Activity> from = Robolectric.buildActivity(Activity.class).setup();
        nav.accept(from.get());
        Intent started = shadowOf(from.get()).getNextStartedActivity();
        from.destroy();
        return started;
    }

    /** Starts the editor (its edit page loads when asked), and waits for publish/init and the page. */
    private static NewForumPublish2Activity openEditor(Intent intent) throws Exception {
        assertEquals(NewForumPublish2Activity.class.getName(), intent.getComponent().getClassName());
        // Only create runs first, so the page-load callbacks below fire before start.
        ActivityController<NewForumPublish2Activity> controller = Robolectric.buildActivity(NewForumPublish2Activity.class, intent).create();
        NewForumPublish2Activity editor = controller.get();
        // Robolectric's WebView runs no pages, so the success callbacks a real load would send are
        // fired directly.
        shadowOf(editor.mEditor).performSuccessfulPageLoadClientCallbacks();
        controller.start().resume().visible();
        // The editor is returned only once its board title is filled, which is when publish/init
        // has answered.
        waitFor(() -> editor.publishForumTitle.getText().length() > 0);
        return editor;
    }

    /** What the edit page's script reports when the user types. */
    private static void type(NewForumPublish2Activity editor, String html, String text) throws Exception {
        // The object the editor registered under RichEditor.BRIDGE is what page script calls;
        // calling onTextChange with the HTML, the plain text and its length acts as one edit.
        RichEditor.Bridge bridge = (RichEditor.Bridge) shadowOf(editor.mEditor).getJavascriptInterface(RichEditor.BRIDGE);
        bridge.onTextChange(html, text, text.length());
        // A 100 ms idle lets the editor handle the change on the main thread before the caller
        // goes on.
        idle();
    }

    static boolean hasText(View view, String text) {
        return find(view, text) != null;
    }

    /** The shown TextView with that text, in view or under it. */
    static View find(View view, String text) {
        // Depth-first: the view itself is checked, then each child in order, so the first match in
        // layout order wins.
        if (view instanceof TextView && text.contentEquals(((TextView) view).getText())) {
            return view;
        }
        // The loop condition also checks for ViewGroup, so a plain View has no children searched.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = find(((ViewGroup) view).getChildAt(i), text);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    private static JSONObject thread(String title) {
        // The first threads row whose title matches, or null while none exists.
        return ForumServer.get().store().find("threads", "title", title);
    }

    private static void idle() throws InterruptedException {
        // Advances the main looper's clock by 100 ms, running whatever falls due.
        shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
    }

    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls for at most 8 seconds of real time; each round runs 100 ms of main-looper time and
        // sleeps 20 ms so other threads can progress.
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // The final check asserts, so a condition never met fails with timed out instead of
        // returning quietly.
        assertTrue("timed out", done.getAsBoolean());
    }
}
