/*
 * Exercises the publish pickers for goods, attachments and music under Robolectric. Each picker is
 * opened from a plain Activity through its navToActivity, with a callback captured by an
 * AtomicReference, and is then built from the intent that caller started. Lists are measured and
 * laid out so their rows can be clicked, and await idles the main looper until asynchronous loads
 * or uploads finish. The upload tests first fetch publish init from the server on a background
 * thread and store it in ForumPublishDataManager. They then match the handed-back URL and the
 * server's blobs against that config. Blob keys are snapshotted before the first test and trimmed
 * back to that set after the last.
 */
package com.talvaza.forum.newforum;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.newforum.activity.AccessorySelectActivity;
import com.talvaza.forum.newforum.activity.AddGoodsActivity;
import com.talvaza.forum.newforum.utils.ForumPublishDataManager;
import com.talvaza.forum.newforum.entity.ForumItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PickersTest {

    /**
     * Keys of the server's blob storage as they stood before this class ran; dropUploads keeps
     * only these, so files uploaded here are removed.
     */
    private static java.util.Set<String> blobsBefore;

    @BeforeClass
    public static void stands() {
        Stands.start();
        blobsBefore = new java.util.HashSet<>(server.ForumServer.start().store().blobs().keySet());
    }

    /** The server lives on for later test classes: its storage is left as this class found it. */
    @org.junit.AfterClass
    public static void dropUploads() {
        // retainAll on a map's keySet view removes the dropped entries from the map itself.
        server.ForumServer.start().store().blobs().keySet().retainAll(blobsBefore);
    }

    /**
     * Same polling as elsewhere but with a 10 000 ms real-time limit: it idles the looper 100 ms
     * and sleeps 20 ms per pass, then makes a final check that fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * Unwraps the RecyclerView inside a PullRefreshRecycleView and lays it out at 1080 by 1920 so
     * rows get view holders. await calls it on every pass, so each count is read after a fresh
     * layout.
     */
    private static RecyclerView laidOut(Activity a, int id) {
        RecyclerView list = ((PullRefreshRecycleView) a.findViewById(id)).getRecycleView();
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        return list;
    }

    @Test
    public void goodsPickerSearchesAndHandsTheChosenGoodsBack() throws Exception {
        // A bare Activity serves as the caller only so the started intent can be read from its
        // shadow.
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<List<ForumItemEntity>> back = new AtomicReference<>();
        AddGoodsActivity.navToActivity(editor, null, back::set);
        Intent intent = shadowOf(editor).getNextStartedActivity();
        AddGoodsActivity picker = Robolectric.buildActivity(AddGoodsActivity.class, intent).setup().get();

        // The unfiltered list must hold three goods once its first page loads.
        await(() -> laidOut(picker, R.id.rlv_goods).getAdapter().getItemCount() == 3);
        // A keyword asks publish/goods-list again from its first page.
        ((EditText) picker.findViewById(R.id.et_search)).setText("tea");
        // Only one of those three goods matches "tea".
        await(() -> laidOut(picker, R.id.rlv_goods).getAdapter().getItemCount() == 1);

        RecyclerView list = laidOut(picker, R.id.rlv_goods);
        assertEquals("Red tea", ((TextView) list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_title)).getText().toString());
        // Choosing through rl_choose raises the counter to one out of a limit of ten.
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rl_choose).performClick();
        assertEquals("1/10", ((TextView) picker.findViewById(R.id.tv_choose_num)).getText().toString());

        // Confirm hands the chosen list to the callback synchronously and finishes the picker. The
        // single item keeps type 4, "3" as target_id and "0" as its own id.
        picker.findViewById(R.id.tv_confirm).performClick();
        assertEquals(1, back.get().size());
        ForumItemEntity goods = back.get().get(0);
        assertEquals(4, goods.getType());
        assertEquals("3", goods.target_id);
        assertEquals("0", goods.getId());
        assertTrue(picker.isFinishing());
    }

    @Test
    public void attachmentPickerUploadsTheRenamedFileAndHandsItBack() throws Exception {
        // execute() is synchronous, so it runs off the test thread. An exception there is rethrown
        // on that thread only, which leaves init null and surfaces as await timing out rather than
        // as the cause.
        java.util.concurrent.atomic.AtomicReference<com.talvaza.forum.base.retrofit.BaseEntity<com.talvaza.forum.newforum.entity.PublishInitConfig>> init = new AtomicReference<>();
        new Thread(() -> {
            try {
                init.set(app.network.RetrofitClient.getInstance().create(app.network.api.ForumApi.class).getPublishInit(1).execute().body());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        await(() -> init.get() != null);
        // The upload URL checked below must start with this config's qiniu_prefix.
        ForumPublishDataManager.getInstance().publishInitConfig = init.get().getData();
        java.io.File doc = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "minutes.pdf");
        // Writing known bytes lets the upload be found among the server's blobs by value.
        java.nio.file.Files.write(doc.toPath(), "meeting minutes".getBytes());

        // A file manager on the phone answers the picker's intent.
        android.content.pm.ResolveInfo files = new android.content.pm.ResolveInfo();
        files.activityInfo = new android.content.pm.ActivityInfo();
        files.activityInfo.packageName = "com.example.files";
        files.activityInfo.name = "Picker";
        shadowOf(org.robolectric.RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(app.common2.SessionNavigator.createPickFileIntent("*/*"), files);
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<ForumItemEntity> back = new AtomicReference<>();
        AccessorySelectActivity.navToActivity(editor, false, new ForumItemEntity(), back::set);
        AccessorySelectActivity picker = Robolectric.buildActivity(AccessorySelectActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // Before anything is chosen, the visibility label shows its default text, which matches
        // reward cash "0" on the result.
        assertEquals("免费下载", ((TextView) picker.findViewById(R.id.tv_visibility)).getText().toString());
        // The system file picker hands back the chosen file's Uri.
        shadowOf(picker).receiveResult(shadowOf(picker).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent().setData(android.net.Uri.fromFile(doc)));
        // The returned file Uri is shown by its file name.
        assertEquals("minutes.pdf", ((TextView) picker.findViewById(R.id.tv_filename)).getText().toString());

        ((EditText) picker.findViewById(R.id.et_rename)).setText("Board minutes");
        // Completing uploads the file before the attachment is handed back, so the callback fires
        // later, hence the await.
        picker.findViewById(R.id.tv_complete).performClick();
        await(() -> back.get() != null);
        ForumItemEntity attachment = back.get();
        assertEquals("Board minutes", attachment.getReName());
        // Content carries the picked file's name without its extension, while the new name goes to
        // reName.
        assertEquals("minutes", attachment.getContent());
        assertEquals("0", attachment.getReward_cash());
        // The URL is the init prefix followed by a key that ends in the original file name, not
        // the new one.
        assertTrue(attachment.getUrl().startsWith(init.get().getData().qiniu_prefix));
        assertTrue(attachment.getUrl().endsWith("minutes.pdf"));
        // The uploaded bytes are found by value, since the key is not known in advance.
        assertTrue(server.ForumServer.start().store().blobs().values().stream().anyMatch(b -> new String(b).equals("meeting minutes")));
        assertTrue(picker.isFinishing());
    }

    @Test
    public void musicPickerUploadsAHistorySongAndHandsItBack() throws Exception {
        AtomicReference<com.talvaza.forum.base.retrofit.BaseEntity<com.talvaza.forum.newforum.entity.PublishInitConfig>> init = new AtomicReference<>();
        new Thread(() -> {
            try {
                // Same background fetch as the attachment test; each test fetches its own config,
                // so neither depends on run order.
                init.set(app.network.RetrofitClient.getInstance().create(app.network.api.ForumApi.class).getPublishInit(1).execute().body());
            } catch (Exception e) {
                throw new RuntimeException(e);
            }
        }).start();
        await(() -> init.get() != null);
        ForumPublishDataManager.getInstance().publishInitConfig = init.get().getData();
        java.io.File mp3 = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getFilesDir(), "rain.mp3");
        java.nio.file.Files.write(mp3.toPath(), "rain sounds".getBytes());
        com.wangjing.dbhelper.model.SongEntity played = new com.wangjing.dbhelper.model.SongEntity();
        played.setTitle("Rain");
        played.setSinger("Nature");
        played.setDuration(65000);
        played.setFilePath(mp3.getPath());
        // Saved as a played song, it is what the first history row shows.
        app.forum.core.manager.DiscoverViewStateManager.saveSong(played);

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<com.wangjing.dbhelper.model.SongEntity> back = new AtomicReference<>();
        com.talvaza.forum.newforum.activity.ChooseMusicActivity.navToActivity(editor, false, null, back::set);
        com.talvaza.forum.newforum.activity.ChooseMusicActivity picker = Robolectric.buildActivity(
                com.talvaza.forum.newforum.activity.ChooseMusicActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
        // The now-playing label shows its empty text when the picker is opened with null.
        assertEquals("无音乐", ((TextView) picker.findViewById(R.id.tv_now_music)).getText().toString());
        RecyclerView history = picker.findViewById(R.id.rlv_history_music);
        // history is a plain RecyclerView, so it is laid out here instead of through laidOut.
        history.measure(1080, 1920);
        history.layout(0, 0, 1080, 1920);
        // The row text joins singer and title with a dash: "Nature" and "Rain" give "Nature-Rain".
        assertEquals("Nature-Rain", ((TextView) history.getChildAt(0).findViewById(R.id.tv_music_desc)).getText().toString());

        // Clicking a history row uploads its local file before handing the song back, so the
        // callback fires later.
        history.getChildAt(0).performClick();
        await(() -> back.get() != null);
        String url = back.get().getFileUrl();
        assertTrue(url.startsWith(init.get().getData().qiniu_prefix) && url.endsWith(".mp3"));
        // Cutting the prefix's length off the URL leaves the storage key, whose blob must hold the
        // mp3's bytes.
        String key = url.substring(init.get().getData().qiniu_prefix.length());
        assertEquals("rain sounds", new String(server.ForumServer.start().store().blobs().get(key)));
        assertTrue(picker.isFinishing());
    }

    /** A song put on the phone (its media library) is listed by the local picker and handed back. */
    @Test
    public void songOnThePhoneIsListedAndHandedBack() throws Exception {
        // Cleared so this test runs without an init config left by the upload tests, whatever
        // order JUnit picks.
        ForumPublishDataManager.getInstance().publishInitConfig = null;
        java.io.File wav = new java.io.File(org.robolectric.RuntimeEnvironment.getApplication().getCacheDir(), "harbour.wav");
        // 8000 Hz, 16-bit, mono, signed little-endian PCM, so each frame is 2 bytes.
        javax.sound.sampled.AudioFormat pcm = new javax.sound.sampled.AudioFormat(8000, 16, 1, true, false);
        // 32 000 zero bytes declared as 16 000 frames at 8000 frames a second make 2 seconds of
        // audio, which the list shows as "00:02".
        javax.sound.sampled.AudioSystem.write(new javax.sound.sampled.AudioInputStream(new java.io.ByteArrayInputStream(new byte[32000]), pcm, 16000),
                javax.sound.sampled.AudioFileFormat.Type.WAVE, wav);
        // Puts the file into the media library that LocalMusicsActivity lists.
        com.talvaza.forum.MediaLibrary.song(wav.getPath());

        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<com.wangjing.dbhelper.model.SongEntity> back = new AtomicReference<>();
        com.talvaza.forum.newforum.activity.ChooseMusicActivity.navToActivity(editor, false, null, back::set);
        Activity picker = Robolectric.buildActivity(com.talvaza.forum.newforum.activity.ChooseMusicActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();
        // tv_upload_music leads to LocalMusicsActivity, which is built from the picker's started
        // intent.
        picker.findViewById(R.id.tv_upload_music).performClick();
        Activity local = Robolectric.buildActivity(com.talvaza.forum.newforum.activity.LocalMusicsActivity.class,
                shadowOf(picker).getNextStartedActivity()).setup().get();
        RecyclerView songs = local.findViewById(R.id.rlv_local_music);
        songs.measure(1080, 1920);
        songs.layout(0, 0, 1080, 1920);
        assertEquals("00:02", ((TextView) songs.getChildAt(0).findViewById(R.id.tv_time)).getText().toString());

        // The callback is set right on click, with no await. The title is the file name without
        // ".wav", and the path points at an existing file.
        songs.getChildAt(0).performClick();
        assertEquals("harbour", back.get().getTitle());
        assertTrue(back.get().getFilePath(), new java.io.File(back.get().getFilePath()).isFile());
        assertTrue(local.isFinishing());
    }
}
