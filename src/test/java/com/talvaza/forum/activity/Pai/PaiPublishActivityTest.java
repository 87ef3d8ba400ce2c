/*
 * Robolectric tests that drive the pai publish editor through text posts, drafts, picked photos,
 * picked and trimmed videos, emojis and topics, then check what reaches the server store, the
 * draft list and the image path rows. signIn gives each test the store of a started ForumServer
 * and a local user 1 whose token matches the server record. Most tests open the editor through
 * open(), which keeps its controller in the static editor field for closeFinishedEditor and the
 * recreate test. The tests then follow each intent the editor starts by hand: the place or topic
 * chooser, the photo picker, the trimmer, and the detail screen whose serviceIntent the test
 * passes to UpLoadService itself.
 */
package com.talvaza.forum.activity.Pai;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import androidx.viewpager.widget.ViewPager;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.fragment.forum.Forum_Post_EmojiPageFragment;
import com.talvaza.forum.service.UpLoadService;
import com.wangjing.dbhelper.model.MyDraftEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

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
import java.util.List;

import app.base.data.DbManager;
import app.forum.core.manager.DiscoverViewStateManager;
import app.user.UserManager;
import server.ForumServer;
import server.ForumStore;

@RunWith(RobolectricTestRunner.class)
public class PaiPublishActivityTest {
    /**
     * Server store for the running test, set in signIn. Publish tests count its "sides" rows
     * before and after, and other tests change rows in it directly.
     */
    private ForumStore store;
    /**
     * Static because open() and closeFinishedEditor() are static. It holds only the controller
     * open() built last, so tests that build the editor themselves keep their own controller.
     */
    private static ActivityController<PaiPublishActivity> editor;

    @BeforeClass
    public static void stands() {
        // Runs once for the class, before any test's signIn.
        Stands.start();
    }

    /** The posts published here are not left for other test classes: the next start is from the seed. */
    @org.junit.AfterClass
    public static void fresh() {
        ForumServer.stop();
    }

    @Before
    public void signIn() {
        // The same token goes on server user 1 and on the locally saved user, so both sides name
        // the same account.
        store = ForumServer.start().store();
        store.find("users", "id", 1).put("token", "tok-pai");
        UserDataEntity user = new UserDataEntity();
        user.setUser_id(1);
        user.setUsername("admin");
        user.setBearerToken("tok-pai");
        DbManager.getInstance().saveUserData(user);
        UserManager.getInstance().clear();
        // The selected-image list is static on MyApplication and photoIsKeptAsAPlainPath adds to
        // it. Removing it here keeps an earlier test's picks out of this test's grid.
        MyApplication.removemSeletedImg();
    }

    /**
     * Publishing finishes the editor, which Android then destroys with its window; a window left
     * attached keeps taking frames while the test waits on the main looper.
     */
    private static void closeFinishedEditor() {
        // Checked before the teardown, so a publish that did not finish the editor fails here and
        // not in a later lookup.
        assertTrue(editor.get().isFinishing());
        // Steps through the lifecycle in order, so the destroyed editor no longer has a window
        // that takes frames.
        editor.pause().stop().destroy();
    }

    /** The publish screen, once its base settings have loaded (no picker opened at the start). */
    private static PaiPublishActivity open(Intent extras) throws InterruptedException {
        // The flag keeps the editor from starting the photo picker on create, so the next
        // started-for-result intent is the one the test's own click causes. The caller's extras
        // are added afterwards and can override any key.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class)
                .putExtra("need_start_photo_select_activity", false).putExtras(extras);
        editor = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup();
        PaiPublishActivity activity = editor.get();
        // A visible ll_topic marks the base settings as loaded. Tests that act before it shows may
        // find views not yet set up.
        PaiActivityTest.idleUntil(() -> activity.findViewById(R.id.ll_topic).getVisibility() == android.view.View.VISIBLE);
        return activity;
    }

    /**
     * A text post (long-press publish) with a topic and a place picked on the place screen goes
     * through the upload service to the server, and the pai list shows it. (A photo post stops after
     * the photo's upload: the service reads its size under a blanked key, res.getInt("").)
     */
    @Test
    public void publishedPostReachesTheServer() throws Exception {
        // long_click_publish_text opens the editor for a text-only post.
        PaiPublishActivity activity = open(new Intent().putExtra("long_click_publish_text", true));
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("River walk #walks#");
        // Tapping the address starts PaiPublishChoosePoiActivity for a result. The test answers
        // that result with the extras the chooser would return, using the keys as the editor reads
        // them, including "lontitude".
        activity.findViewById(R.id.tv_address).performClick();
        ShadowActivity.IntentForResult place = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaiPublishChoosePoiActivity.class.getName(), place.intent.getComponent().getClassName());
        shadowOf(activity).receiveResult(place.intent, Activity.RESULT_OK, new Intent()
                .putExtra("poi_name", "市图书馆").putExtra("latitude", "30.506").putExtra("lontitude", "114.294"));
        // Taken before the publish, because the new row is appended and the wait below compares
        // counts.
        int before = store.table("sides").size();

        activity.findViewById(R.id.btn_publish).performClick();
        closeFinishedEditor();
        // Publishing starts PaiDetailActivity, which carries the upload as its "serviceIntent"
        // extra.
        Intent detail = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), detail.getComponent().getClassName());
        Intent service = detail.getParcelableExtra("serviceIntent");
        // The test runs onHandleIntent on the service itself with that intent.
        Robolectric.buildService(UpLoadService.class).create().get().onHandleIntent(service);
        // The upload can land after onHandleIntent returns, so the test polls until the table
        // grows.
        PaiActivityTest.idleUntil(() -> store.table("sides").size() > before);

        JSONArray sides = store.table("sides");
        // The newest row is the last one, since publishing appends.
        JSONObject side = sides.getJSONObject(sides.size() - 1);
        assertEquals("River walk #walks#", side.getString("content"));
        assertEquals("市图书馆", side.getString("address"));
        assertEquals("30.506", side.getString("latitude"));
        // The value sent under the editor's "lontitude" key is stored as "longitude".
        assertEquals("114.294", side.getString("longitude"));
        assertTrue(activity.isFinishing());

        PaiActivity list = Robolectric.buildActivity(PaiActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_pai);
        PaiActivityTest.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        // The list is measured and laid out at 1080x1920 so the layout manager creates row views.
        // Without this, findViewByPosition(0) has no view to return.
        rows.measure(android.view.View.MeasureSpec.makeMeasureSpec(1080, android.view.View.MeasureSpec.EXACTLY), android.view.View.MeasureSpec.makeMeasureSpec(1920, android.view.View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        assertEquals("River walk #walks#", ((android.widget.TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_content)).getText().toString());
    }

    /** Leaving with text and keeping it saves a draft; opening that draft brings the text back. */
    @Test
    public void keptDraftIsRestored() throws Exception {
        PaiPublishActivity activity = open(new Intent().putExtra("long_click_publish_text", true));
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("Half a thought #food#");
        // Leaving with text in the field shows a ConfirmDialog, and its OK button keeps the text
        // as a draft.
        activity.onBackPressed();
        app.ui.ConfirmDialog dialog = (app.ui.ConfirmDialog) org.robolectric.shadows.ShadowDialog.getLatestDialog();
        dialog.getOkButton().performClick();

        // Drafts are listed by the signed-in user's id as a string; user 1 from signIn gives "1".
        List<MyDraftEntity> drafts = DiscoverViewStateManager.getDraftList("1");
        MyDraftEntity draft = drafts.get(0);
        assertEquals("Half a thought #food#", draft.getAtContent());
        // Reopens the editor on the stored draft through its database id, so the restore comes
        // from the saved row and not from the first editor.
        PaiPublishActivity reopened = open(new Intent().putExtra("edit_draft_pai", true).putExtra("edit_draft_database_id", draft.getId()));
        assertEquals("Half a thought #food#", ((EditText) reopened.findViewById(R.id.pai_publish_et_input)).getText().toString());
    }

    /**
     * The editor opens the picker (PhotoActivity), which asks Android's picker; the two pictures
     * picked show in the grid and go to the publish rows the upload service sends. (The upload
     * itself stops on the service's blanked res.getInt(""), UpLoadService around line 1142.)
     */
    @Test
    public void twoPickedPicturesShowAndArePublished() throws Exception {
        // This intent leaves out the no-picker flag, so the editor starts PhotoActivity on its
        // own. The test polls until that start is recorded.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        PaiPublishActivity activity = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup().get();
        PaiActivityTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        ShadowActivity.IntentForResult pick = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PhotoActivity.class.getName(), pick.intent.getComponent().getClassName());
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, pick.intent).setup().get();
        // Setting the calling activity gives the picker an activity to return its result to.
        shadowOf(picker).setCallingActivity(activity.getComponentName());
        // The picker in turn asks the system picker for a result. The test answers it with a
        // ClipData that holds two file URIs, a.jpg then b.jpg.
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        ClipData two = ClipData.newRawUri("", Uri.fromFile(new File("/sdcard/DCIM/a.jpg")));
        two.addItem(new ClipData.Item(Uri.fromFile(new File("/sdcard/DCIM/b.jpg"))));
        Intent picked = new Intent();
        picked.setClipData(two);
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, picked);
        assertEquals(Activity.RESULT_OK, shadowOf(picker).getResultCode());
        // The editor gets null data back from the picker. The grid still fills, so the editor does
        // not take the pictures from this result intent.
        shadowOf(activity).receiveResult(pick.intent, Activity.RESULT_OK, null);
        // The grid has three cells: the two pictures and one more cell.
        assertEquals(3, activity.photoGrid.getAdapter().getCount());

        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("Two photos");
        activity.findViewById(R.id.btn_publish).performClick();
        // Publishing writes one path row per picture in pick order, so the last two rows are a.jpg
        // and then b.jpg.
        List<com.wangjing.dbhelper.model.ImagePathEntity> rows = DbManager.getImagePathDao().loadAll();
        assertEquals("/sdcard/DCIM/a.jpg", rows.get(rows.size() - 2).getPath());
        assertEquals("/sdcard/DCIM/b.jpg", rows.get(rows.size() - 1).getPath());
    }

    /**
     * The editor lets its picker offer videos (SHOW_VIDEO); a clip picked there goes through the
     * trimmer, which gets the duration the file's header gives, and the trimmed clip comes back to the
     * editor as its VIDEO_PATH, which shows the video's tile instead of the picture grid.
     */
    @Test
    public void pickedVideoIsTrimmedAndReachesTheEditor() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "walk.mp4");
        try (java.io.InputStream in = getClass().getResourceAsStream("/media/walk.mp4")) {
            // The test clip is copied out of the test resources into the app cache so the picker
            // and trimmer get a real file path. REPLACE_EXISTING lets a rerun overwrite it.
            java.nio.file.Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        com.talvaza.forum.MediaLibrary.picked(clip.getPath());
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PaiPublishActivity.class);
        ActivityController<PaiPublishActivity> editor = Robolectric.buildActivity(PaiPublishActivity.class, intent).setup();
        PaiPublishActivity activity = editor.get();
        PaiActivityTest.idleUntil(() -> shadowOf(activity).peekNextStartedActivityForResult() != null);
        PhotoActivity picker = Robolectric.buildActivity(PhotoActivity.class, shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        shadowOf(picker).setCallingActivity(activity.getComponentName());
        Intent album = shadowOf(picker).getNextStartedActivityForResult().intent;
        assertEquals("video/*", album.getStringArrayExtra(Intent.EXTRA_MIME_TYPES)[1]);
        shadowOf(picker).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(clip)));

        // Picking the clip starts the trimmer (a plain start, not for a result). Its "video"
        // FileEntity carries a duration of 5000 ms.
        Intent trim = shadowOf(picker).getNextStartedActivity();
        assertEquals(5000, ((com.talvaza.forum.entity.photo.FileEntity) trim.getSerializableExtra("video")).getDuration());
        com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity trimmer = Robolectric.buildActivity(
                com.talvaza.forum.activity.photo.refactor.NewEditVideoActivity.class, trim).setup().get();
        // The commit button gets its listener only after the trimmer has loaded, so clicking
        // earlier would do nothing.
        PaiActivityTest.idleUntil(() -> trimmer.btnCommit.hasOnClickListeners());
        trimmer.btnCommit.performClick();
        // A one-element array lets the lambda keep the last intent it polled. Intents without
        // VIDEO_PATH are consumed and skipped.
        Intent[] started = new Intent[1];
        PaiActivityTest.idleUntil(() -> (started[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null
                && started[0].hasExtra("VIDEO_PATH"));
        Intent back = started[0];
        assertEquals(64, back.getIntExtra("width", 0));
        // Delivers the trimmed clip to the already open editor as a new intent, as the trimmer's
        // start would reach it.
        editor.newIntent(back);
        assertTrue(new File(back.getStringExtra("VIDEO_PATH")).isFile());
        assertEquals(View.VISIBLE, activity.rlVideo.getVisibility());
        assertEquals(View.GONE, activity.photoGrid.getVisibility());
        // Taking a video leaves the selected-image list empty, so no picture goes out with the
        // clip.
        assertTrue(MyApplication.getmSeletedImg().isEmpty());
    }

    /**
     * A clip in the editor gets its first frame as its cover tile; published, it leaves a
     * draft row with that cover and reaches the server, and the pai list gives the clip's length.
     */
    @Test
    public void videoGetsCoverDraftAndItsLength() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "harbour.mp4");
        try (java.io.InputStream in = getClass().getResourceAsStream("/media/walk.mp4")) {
            java.nio.file.Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        File cover = new File(clip.getParent(), "harbour.jpg");
        // Deleting any cover from an earlier run means the wait below sees only a cover written
        // for this clip.
        cover.delete();
        PaiPublishActivity activity = open(new Intent().putExtra("VIDEO_PATH", clip.getPath()));
        // Polls the file for up to 8 s without idling the main looper, until the cover has bytes.
        for (long end = System.currentTimeMillis() + 8000; cover.length() == 0 && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
        }
        assertTrue(cover.length() > 0);
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("Harbour at dusk");
        int before = store.table("sides").size();
        activity.findViewById(R.id.btn_publish).performClick();
        closeFinishedEditor();

        MyDraftEntity draft = DiscoverViewStateManager.getDraftList("1").get(0);
        // The draft row keeps the cover path as its file URL.
        assertEquals(cover.getPath(), draft.getFileUrl());
        // The upload intent comes from the detail screen the publish started, as in the text
        // publish test.
        Intent service = shadowOf(activity).getNextStartedActivity().getParcelableExtra("serviceIntent");
        Robolectric.buildService(UpLoadService.class).create().get().onHandleIntent(service);
        PaiActivityTest.idleUntil(() -> store.table("sides").size() > before);
        PaiActivity list = Robolectric.buildActivity(PaiActivity.class).setup().get();
        androidx.recyclerview.widget.RecyclerView rows = list.findViewById(R.id.rv_pai);
        PaiActivityTest.idleUntil(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        rows.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rows.layout(0, 0, 1080, 1920);
        // The row shows the clip's length in minutes and seconds, so 5000 ms reads as 00:05.
        assertEquals("00:05", ((android.widget.TextView) rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.tv_video)).getText().toString());
        com.facebook.drawee.view.SimpleDraweeView tile = rows.getLayoutManager().findViewByPosition(0).findViewById(R.id.simpleDraweeView);
        // Idles the main looper while polling, so the image load can deliver the cover to the tile
        // within 8 s.
        for (long end = System.currentTimeMillis() + 8000; !tile.getHierarchy().hasImage() && System.currentTimeMillis() < end; ) {
            shadowOf(android.os.Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(tile.getHierarchy().hasImage());
    }

    /** A photo picked as a file:// address is kept as a plain file path for the upload service. */
    @Test
    public void photoIsKeptAsAPlainPath() throws Exception {
        MyApplication.getmSeletedImg().add("file:///sdcard/DCIM/a.jpg");
        PaiPublishActivity activity = open(new Intent());
        ((EditText) activity.findViewById(R.id.pai_publish_et_input)).setText("One photo");
        activity.findViewById(R.id.btn_publish).performClick();

        List<com.wangjing.dbhelper.model.ImagePathEntity> rows = DbManager.getImagePathDao().loadAll();
        assertEquals("/sdcard/DCIM/a.jpg", rows.get(rows.size() - 1).getPath());
    }

    /** An emoji picked on the emoji pager goes into the text at the cursor, and the pager's delete key takes it out again. */
    @Test
    public void pickedEmojiGoesIntoTheText() throws Exception {
        PaiPublishActivity activity = open(new Intent().putExtra("long_click_publish_text", true));
        EditText input = activity.findViewById(R.id.pai_publish_et_input);
        input.setText("Sunny");
        // Position 5 is the end of "Sunny", so the emoji is appended.
        input.setSelection(5);
        activity.findViewById(R.id.ll_face).performClick();
        ViewPager pager = activity.emojiViewPager;
        PaiActivityTest.idleUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        // For a page already created, instantiateItem returns that existing fragment, so its grid
        // is the one on screen.
        GridView grid = ((Forum_Post_EmojiPageFragment) pager.getAdapter().instantiateItem(pager, 0)).getGridView();

        grid.performItemClick(null, 0, 0);
        // The first cell inserts its tag, [s:1], at the cursor.
        assertEquals("Sunny[s:1]", input.getText().toString());
        // The last cell acts as delete. The first press removes the whole [s:1] tag as one unit,
        // and the second press removes one plain character.
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("Sunny", input.getText().toString());
        grid.performItemClick(null, grid.getAdapter().getCount() - 1, 0);
        assertEquals("Sunn", input.getText().toString());
    }

    /** Recreated (as on a rotation), the editor's restored emoji pages still hold the emojis. */
    @Test
    public void emojiPagesComeBackAfterARecreate() throws Exception {
        PaiPublishActivity first = open(new Intent().putExtra("long_click_publish_text", true));
        first.findViewById(R.id.ll_face).performClick();
        PaiActivityTest.idleUntil(() -> first.emojiViewPager.getChildCount() > 0);
        // Recreating destroys the editor and builds a new one that restores its state, including
        // the emoji pager's fragments. editor.get() then returns the new instance.
        editor.recreate();
        PaiPublishActivity activity = editor.get();
        PaiActivityTest.idleUntil(() -> activity.findViewById(R.id.ll_topic).getVisibility() == View.VISIBLE);
        EditText input = activity.findViewById(R.id.pai_publish_et_input);
        // The text is cleared so the inserted tag is the whole text afterwards.
        input.setText("");
        activity.findViewById(R.id.ll_face).performClick();
        ViewPager pager = activity.emojiViewPager;
        PaiActivityTest.idleUntil(() -> pager.getVisibility() == View.VISIBLE && pager.getChildCount() > 0);
        GridView grid = ((Forum_Post_EmojiPageFragment) pager.getAdapter().instantiateItem(pager, 0)).getGridView();

        grid.performItemClick(null, 0, 0);
        assertEquals("[s:1]", input.getText().toString());
    }

    /** A topic picked for the publisher after the thread editor's chooser was left comes back to the publisher. */
    @Test
    public void topicPickedAfterTheEditorsChooserWasLeftComesBack() throws Exception {
        List<Object> toEditor = new java.util.ArrayList<>();
        Activity threadEditor = Robolectric.buildActivity(Activity.class).setup().get();
        // Opens the chooser from a plain activity with a callback that collects whatever it
        // delivers to the thread editor.
        Pai_Publish_ChooseTopicActivity.navToActivity(threadEditor, toEditor::add);
        ActivityController<Pai_Publish_ChooseTopicActivity> left = Robolectric.buildActivity(Pai_Publish_ChooseTopicActivity.class,
                shadowOf(threadEditor).getNextStartedActivity()).setup();
        // rl_finish leaves the chooser without a pick, and it is then destroyed.
        left.get().findViewById(R.id.rl_finish).performClick();
        left.pause().stop().destroy();

        PaiPublishActivity activity = open(new Intent());
        activity.findViewById(R.id.tv_topic).performClick();
        Pai_Publish_ChooseTopicActivity chooser = Robolectric.buildActivity(Pai_Publish_ChooseTopicActivity.class,
                shadowOf(activity).getNextStartedActivityForResult().intent).setup().get();
        android.widget.ListView topics = chooser.findViewById(R.id.topic_list);
        PaiActivityTest.idleUntil(() -> topics.getAdapter().getCount() > 0);
        // Picking the first topic in the publisher's own chooser must answer only the publisher.
        topics.performItemClick(null, 0, 0);

        // The callback registered by the left chooser gets nothing, and the pick comes back to the
        // publisher as the "pai_name" result.
        assertTrue(toEditor.isEmpty());
        assertEquals("#walks#", shadowOf(chooser).getResultIntent().getStringExtra("pai_name"));
    }
}
