/*
 * Runs publish mode 0 from end to end. The server is restarted with the publish-mode property, and
 * a signed-in user is saved before each test while base settings are requested. The board's
 * publish button must open ForumPublishActivity. A title, content and one picked picture are then
 * published. The test runs the upload service by hand on the type-11 intent the editor started,
 * then waits until the server holds a thread with that title and the exact picture bytes. Reopened
 * screens must then show the picture in the board's first tab and in the thread page's HTML.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.service.UpLoadService;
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
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import app.common2.InitDataManager;
import app.user.UserManager;
import server.ForumServer;

/**
 * Publish mode 0: a board's 发布 opens the plain editor; its picture goes to storage through
 * UpLoadService type 11 and the post, with the picture's key, reaches the board (forum/post-new-thread),
 * whose row and thread page then show the picture.
 */
@RunWith(RobolectricTestRunner.class)
public class ForumPublishTest {
    /**
     * Set from the requestBaseSetting callback; the test waits on it before opening the board.
     */
    private boolean settingsLoaded;

    @BeforeClass
    public static void stands() {
        // The stand-in takes its publish mode from the property when it starts.
        ForumServer.stop();
        System.setProperty("forum.publish_mode", "0");
        Stands.start();
    }

    @AfterClass
    public static void fresh() {
        // Clears the property and stops the server, so the next class starts a server in its
        // default mode.
        System.clearProperty("forum.publish_mode");
        ForumServer.stop();
    }

    @Before
    public void signIn() {
        // Gives user 1 a token on the server that matches the bearer token saved locally, so
        // requests are accepted as that user.
        ForumServer.get().store().find("users", "id", 1).put("token", "tok-plain");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-plain");
        DbManager.getInstance().saveUserData(user);
        // Clears UserManager's in-memory user, so it does not keep a user from an earlier test.
        UserManager.getInstance().clear();
        InitDataManager.getInstance().requestBaseSetting(success -> settingsLoaded = success);
    }

    @Test
    public void boardPublishOpensThePlainEditorAndItsPicturePostReachesTheBoard() throws Exception {
        waitFor(() -> settingsLoaded);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ForumPlateActivity.class).putExtra("fid", "1");
        ActivityController<ForumPlateActivity> boardScreen = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup();
        ForumPlateActivity board = boardScreen.get();
        // The publish button is tapped only after the pager has an adapter, meaning the board's
        // data has arrived.
        waitFor(() -> ((androidx.viewpager.widget.ViewPager) board.findViewById(R.id.viewpager)).getAdapter() != null);
        board.findViewById(R.id.iv_publish).performClick();
        Intent started = shadowOf(board).getNextStartedActivity();
        assertEquals(ForumPublishActivity.class.getName(), started.getComponent().getClassName());
        ActivityController<ForumPublishActivity> editorScreen = Robolectric.buildActivity(ForumPublishActivity.class, started).setup();
        ForumPublishActivity editor = editorScreen.get();

        ((EditText) editor.findViewById(R.id.et_title)).setText("Harbour at dawn");
        ((EditText) editor.findViewById(R.id.et_content)).setText("Boats coming in.");
        editor.findViewById(R.id.tv_add_photo).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(editor).getNextStartedActivityForResult();
        File photo = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.png");
        byte[] png = Files.readAllBytes(new File("stubs/server/pictures/files/card_board.png").toPath());
        Files.write(photo.toPath(), png);
        // Puts the file into the app-wide selected-image list before returning RESULT_OK, because
        // the editor reads the picked picture from that list and not from the result intent.
        MyApplication.getmSeletedImg().add(photo.getPath());
        shadowOf(editor).receiveResult(pick.intent, Activity.RESULT_OK, null);
        editor.findViewById(R.id.tv_publish).performClick();

        Intent upload = shadowOf(editor).getNextStartedService();
        // Type 11 is the upload type this publish mode uses.
        assertEquals(11, upload.getIntExtra("type", 0));
        // Services do not run on their own under Robolectric, so the started intent is passed
        // straight to onHandleIntent.
        Robolectric.buildService(UpLoadService.class).create().get().onHandleIntent(upload);
        waitFor(() -> ForumServer.get().store().find("threads", "title", "Harbour at dawn") != null);
        JSONObject thread = ForumServer.get().store().find("threads", "title", "Harbour at dawn");
        assertEquals(1, thread.getIntValue("fid"));
        assertEquals("Boats coming in.", thread.getString("content"));
        String key = thread.getJSONArray("images").getJSONObject(0).getString("url");
        // The picture's storage key comes from the saved thread's first image, and the stored
        // bytes must equal the file that was picked.
        assertArrayEquals(png, ForumServer.get().store().blobs().get(key));
        waitFor(editor::isFinishing);
        // Both screens are destroyed before reopening, so the old board cannot serve the new
        // check.
        editorScreen.pause().stop().destroy();
        boardScreen.pause().stop().destroy();

        // The board's row and the thread's page show the picture.
        ActivityController<ForumPlateActivity> again = Robolectric.buildActivity(ForumPlateActivity.class, intent).setup().visible();
        androidx.viewpager.widget.ViewPager pager = again.get().findViewById(R.id.viewpager);
        waitFor(() -> pager.getAdapter() != null);
        // instantiateItem returns the first tab's fragment, whose view is then searched for loaded
        // images.
        View hot = ((androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, 0)).getView();
        waitFor(() -> pictures(hot) == 1);
        Intent page = new Intent(RuntimeEnvironment.getApplication(), SystemPostActivity.class).putExtra("tid", thread.getString("id"));
        ActivityController<SystemPostActivity> threadScreen = Robolectric.buildActivity(SystemPostActivity.class, page).setup();
        // The thread page must embed the picture as an img tag with its full storage URL.
        String img = "<img src=\"" + ForumServer.get().url() + "storage/file/" + key + "\">";
        waitFor(() -> shadowOf(threadScreen.get().webView).getLastLoadDataWithBaseURL() != null
                && shadowOf(threadScreen.get().webView).getLastLoadDataWithBaseURL().data.contains(img));
        threadScreen.pause().stop().destroy();
        again.pause().stop().destroy();
    }

    /**
     * Counts SimpleDraweeViews that hold an image in the whole tree, depth first; a view that is
     * not a ViewGroup adds only itself.
     */
    private static int pictures(View v) {
        int shown = v instanceof SimpleDraweeView && ((SimpleDraweeView) v).getHierarchy().hasImage() ? 1 : 0;
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            shown += pictures(((ViewGroup) v).getChildAt(i));
        }
        return shown;
    }

    /**
     * Polls for up to 8 seconds, advancing the main looper 100 ms per round, and fails with "timed
     * out" if the condition still does not hold.
     */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }
}
