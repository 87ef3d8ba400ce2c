/*
 * Runs the photo-upload flow end to end under Robolectric. A host screen starts PhotoUploader, and
 * the test answers the picker's content request (or the camera screen's capture request) with a
 * generated bitmap. It then advances the main looper until the uploader's callback fills picked.
 * Uploads land in the server store's blobs map; setUp snapshots its keys and tearDown removes any
 * added since, so tests do not see each other's uploads. The expired-token test swaps the
 * upload-token route and registers UploadRoutes again in a finally block. await is the shared wait
 * for all of this.
 */
package app.photo.upload;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.cache.common.CacheKey;
import com.facebook.drawee.view.SimpleDraweeView;
import com.facebook.imagepipeline.cache.DefaultCacheKeyFactory;
import com.facebook.imagepipeline.core.ImagePipelineFactory;
import com.facebook.imagepipeline.request.ImageRequest;
import com.talvaza.forum.Stands;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.PhotoActivity;
import com.talvaza.forum.activity.photo.PhotoSeeAndSaveActivity;
import com.talvaza.forum.activity.publish.camera.CameraActivity;
import com.talvaza.forum.entity.photo.FileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common2.BitmapLoader;
import app.network.AppConstants;
import server.ForumServer;
import server.ForumStore;
import server.UploadRoutes;

/**
 * A screen asks PhotoUploader for an image; the picker (or the camera) hands Android's pick
 * to the uploader, which compresses it and puts it into storage (token from tool/upload-token)
 * before the caller's callback gets the file with its storage key.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploaderTest {
    /**
     * The store of the server returned by ForumServer.start(), fetched anew in each setUp; the
     * assertions read uploaded bytes from its blobs map by storage key.
     */
    private ForumStore store;
    /**
     * Blob keys present before the test, so tearDown removes only what this test added.
     */
    private java.util.Set<String> blobsBefore;
    /**
     * Written by the uploader callback. JUnit builds a new instance per test, so it starts null;
     * await polls for it, and the failure test asserts it stays null.
     */
    private List<FileEntity> picked;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void setUp() throws Exception {
        store = ForumServer.start().store();
        // Copied into a new HashSet rather than kept as a key-set view, so later uploads do not
        // change the snapshot.
        blobsBefore = new java.util.HashSet<>(store.blobs().keySet());
        // Process-wide state a new process starts without: the last accepted click.
        java.lang.reflect.Field click = app.common2.NavigationUtils.class.getDeclaredField("lastClickTime");
        // The field is not public, hence setAccessible; passing null as the target to setLong
        // works only because the field is static.
        click.setAccessible(true);
        click.setLong(null, -1);
    }

    /** Starts a pick from a screen and answers Android's picker with a 40x30 PNG. */
    private PhotoActivity pickImage() throws Exception {
        // A plain activity whose shadow is used to read the intent that PhotoUploader starts.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Images only, upload right after the pick, and no camera entry, so PhotoActivity's
        // request is the content picker checked below; the callback only stores the file list.
        PhotoUploader.getInstance().setMediaType(PhotoUploader.TYPE_IMAGE).setUploadAfterPick(true).setShowCamera(false)
                .start(files -> picked = files);
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        // Building PhotoActivity from the recorded intent passes on whatever the builder calls
        // above put into it.
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        // The request is the system content picker, limited by type to images, which matches
        // TYPE_IMAGE.
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        assertEquals("image/*", ask.intent.getType());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        // A 40x30 solid red image; its width of 40 is what the tests check again after
        // compression, upload and download.
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Replying to the recorded request with RESULT_OK and a file URI delivers the pick as the
        // system picker would; callers then wait with await for the upload and the callback.
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return photo;
    }

    /** Later test classes find the stand-in's storage as it was. */
    @After
    public void tearDown() throws Exception {
        // retainAll on the key-set view removes the matching entries from the store itself,
        // leaving only the blobs that existed before the test.
        store.blobs().keySet().retainAll(blobsBefore);
    }

    /**
     * Each round advances the paused main looper by 100 ms, running posted and due delayed tasks,
     * then sleeps 20 ms so background threads progress. At the 15000 ms deadline it returns
     * without failing, so the caller's next asserts report the timeout.
     */
    private static void await(java.util.function.BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedImageIsCompressedUploadedAndHandedBackWithItsKey() throws Exception {
        PhotoActivity photo = pickImage();
        await(() -> picked != null);

        assertNotNull("the callback got the picked files", picked);
        FileEntity file = picked.get(0);
        // Although a PNG was picked, the compressed copy is a JPEG.
        assertTrue(file.getCompressPath().endsWith(".jpg"));
        assertEquals(40, file.getWidth());
        // The key handed back in the FileEntity must be the key the store holds the bytes under.
        byte[] stored = store.blobs().get(file.getUrlKey());
        assertNotNull("storage keeps the upload under the key handed back", stored);
        // Decoding the stored bytes shows that a real image was uploaded, still 40 px wide.
        assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        // getResponse holds the storage reply as JSON, and its key field must equal getUrlKey.
        assertEquals(file.getUrlKey(), JSONObject.parseObject(file.getResponse()).getString("key"));
        // Once the files are handed back, the picker finishes itself.
        assertTrue("the picker is closed", photo.isFinishing());
    }

    /**
     * A picture uploaded from the picker shows in the picture viewer, loaded from storage
     * through the app's image pipeline, and is saved from there; BitmapLoader hands it over too.
     */
    @Test
    public void uploadedPictureShowsInTheViewerAndIsSaved() throws Exception {
        pickImage();
        await(() -> picked != null);
        byte[] stored = store.blobs().get(picked.get(0).getUrlKey());
        // The URL the viewer loads: the server's base URL, then storage/file/, then the key.
        String url = ForumServer.get().url() + "storage/file/" + picked.get(0).getUrlKey();

        // PHOTO_LIST takes an ArrayList of URLs; a single entry gives the pager a single page.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class)
                .putExtra(PhotoSeeAndSaveActivity.PHOTO_LIST, new ArrayList<>(Collections.singletonList(url)));
        PhotoSeeAndSaveActivity viewer = Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();
        SimpleDraweeView shown = (SimpleDraweeView) viewer.viewpager.getChildAt(0);
        // The image pipeline loads off the main thread; hasImage turns true only once the decoded
        // image is set in the hierarchy.
        await(() -> shown.getHierarchy().hasImage());
        assertTrue(shown.getHierarchy().hasImage());
        // Saving copies the pipeline's disk copy, which is written beside the decode.
        CacheKey key = DefaultCacheKeyFactory.getInstance().getEncodedCacheKey(ImageRequest.fromUri(Uri.parse(url)), null);
        await(() -> ImagePipelineFactory.getInstance().getMainFileCache().hasKey(key));

        // The click is made only after the disk entry exists, since the save reads from it.
        viewer.btn_save.performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // The newest file by modification time in AppConstants.imagesDir is taken as the one just
        // saved. It must equal the uploaded blob byte for byte, so the save copies the encoded
        // bytes and does not re-encode them.
        File[] saved = new File(AppConstants.imagesDir).listFiles();
        Arrays.sort(saved, Comparator.comparingLong(File::lastModified));
        assertArrayEquals(stored, Files.readAllBytes(saved[saved.length - 1].toPath()));
        // Removed so the next run's newest-file pick is not confused by this one.
        saved[saved.length - 1].delete();

        // A one-element array, so the anonymous callback can assign it; onFailure leaves it null,
        // and await then runs out its deadline.
        Bitmap[] loaded = {null};
        BitmapLoader.loadBitmap(viewer, Uri.parse(url), new BitmapLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> loaded[0] != null);
        // BitmapLoader decodes the same stored picture at its uploaded 40 px width.
        assertEquals(40, loaded[0].getWidth());
    }

    @Test
    public void expiredTokenEndsThePickWithTheFailureToastAndNoResult() throws Exception {
        // Replaces the token route: the token is stored in upload_tokens with deadline 1, so it is
        // already expired, and the same token is returned for both img and video uploads.
        ForumServer.start().route("tool/upload-token", req -> {
            JSONObject row = new JSONObject();
            row.put("token", "stand-in:old:e30");
            row.put("deadline", 1);
            store.insert("upload_tokens", row);
            JSONObject data = new JSONObject();
            data.put("img", "stand-in:old:e30");
            data.put("video", "stand-in:old:e30");
            return ForumServer.ok(data);
        });
        // The blob count before the pick, used to show that the refused upload stores nothing.
        int blobCount = store.blobs().size();
        try {
            pickImage();
            // A refused upload surfaces only as a toast, so the wait is for any toast rather than
            // for the callback.
            await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            // Runs even when the pick or the wait throws, so later tests get the normal token
            // route back.
            UploadRoutes.register(ForumServer.start());
        }

        // The failure ends with the toast 文件上传失败, no callback and no new blob.
        assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(picked);
        assertEquals(blobCount, store.blobs().size());
    }

    /** The flow's picker offers 拍照 (showCamera, as the rich editor sets it); the shot is confirmed into the upload. */
    @Test
    public void pickerCameraShotIsConfirmedIntoTheUpload() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // Granted before 拍照 is clicked, so no permission request comes between the click and the
        // camera screen.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // Unlike pickImage, neither media type nor showCamera is set here. The picker still lists
        // 拍照 as its second choice, as the next lines check.
        PhotoUploader.getInstance().setUploadAfterPick(true).start(files -> picked = files);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        // The picker's root layout sits in the content frame; its children are the choice rows,
        // with 拍照 at index 1.
        ViewGroup choices = (ViewGroup) ((ViewGroup) photo.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("拍照", ((TextView) choices.getChildAt(1)).getText().toString());
        choices.getChildAt(1).performClick();
        // Choosing 拍照 opens CameraActivity, which in turn asks the system camera through
        // ACTION_IMAGE_CAPTURE.
        Intent camera = shadowOf(photo).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888);
        // The capture reply carries the 24x18 bitmap in the data extra, the form a capture takes
        // when no output file is given.
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        // The shot goes into the upload only after btn_commit confirms it.
        screen.findViewById(R.id.btn_commit).performClick();
        await(() -> picked != null);

        assertNotNull(picked);
        assertTrue(screen.isFinishing());
        byte[] stored = store.blobs().get(picked.get(0).getUrlKey());
        // The stored blob decodes to the shot's 24 px width, so the uploaded picture is the
        // captured one.
        assertEquals(24, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }
}
