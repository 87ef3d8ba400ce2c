package app.photo.upload;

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

import com.alibaba.fastjson.JSONObject;
import com.talvaza.forum.Stands;
import com.talvaza.forum.R;
import com.talvaza.forum.activity.photo.PhotoActivity;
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
import java.util.List;
import java.util.concurrent.TimeUnit;

import app.common2.BitmapLoader;
import server.ForumServer;
import server.ForumStore;
import server.UploadRoutes;

/**
 * J23: a screen asks PhotoUploader for an image; the picker (or the camera) hands Android's pick
 * to the uploader, which compresses it and puts it into storage (token from tool/upload-token)
 * before the caller's callback gets the file with its storage key.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoUploaderTest {
    private ForumStore store;
    private java.util.Set<String> blobsBefore;
    private List<FileEntity> picked;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void setUp() throws Exception {
        store = ForumServer.start().store();
        blobsBefore = new java.util.HashSet<>(store.blobs().keySet());
        // Process-wide state a new process starts without: the activity stack (it registers with
        // the application of its first use) and the last accepted click.
        java.lang.reflect.Field stack = app.common2.ActivityStack.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, null);
        app.common2.ActivityStack.getInstance();
        java.lang.reflect.Field click = app.common2.NavigationUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, -1);
    }

    /** Starts a pick from a screen and answers Android's picker with a 40x30 PNG. */
    private PhotoActivity pickImage() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoUploader.getInstance().setMediaType(PhotoUploader.TYPE_IMAGE).setUploadAfterPick(true)
                .start(files -> picked = files);
        Intent picker = shadowOf(host).getNextStartedActivity();
        assertEquals(PhotoActivity.class.getName(), picker.getComponent().getClassName());
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, picker).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_GET_CONTENT, ask.intent.getAction());
        assertEquals("image/*", ask.intent.getType());

        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "pick.png");
        Bitmap bitmap = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(Color.RED);
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(png)));
        return photo;
    }

    /** Later test classes find the stand-in's storage and the activity stack as they were. */
    @After
    public void tearDown() throws Exception {
        store.blobs().keySet().retainAll(blobsBefore);
        java.lang.reflect.Field stack = app.common2.ActivityStack.class.getDeclaredField("instance");
        stack.setAccessible(true);
        stack.set(null, null);
    }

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
        assertTrue(file.getCompressPath().endsWith(".jpg"));
        assertEquals(40, file.getWidth());
        byte[] stored = store.blobs().get(file.getUrlKey());
        assertNotNull("storage keeps the upload under the key handed back", stored);
        assertEquals(40, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
        assertEquals(file.getUrlKey(), JSONObject.parseObject(file.getResponse()).getString("key"));
        assertTrue("the picker is closed", photo.isFinishing());
    }

    /**
     * J42: a picture uploaded from the picker is read back from storage through the app's image
     * pipeline (ImageLoader's config, Fresco's Java memory and no native code) and BitmapLoader
     * hands it over decoded.
     */
    @Test
    public void uploadedPictureIsLoadedBackThroughTheImagePipeline() throws Exception {
        pickImage();
        await(() -> picked != null);
        String url = ForumServer.get().url() + "storage/file/" + picked.get(0).getUrlKey();

        Bitmap[] loaded = {null};
        BitmapLoader.loadBitmap(RuntimeEnvironment.getApplication(), Uri.parse(url), new BitmapLoader.BitmapCallback() {
            @Override
            public void onSuccess(Bitmap bitmap) {
                loaded[0] = bitmap;
            }

            @Override
            public void onFailure() {
            }
        });
        await(() -> loaded[0] != null);
        assertNotNull(loaded[0]);
        assertEquals(40, loaded[0].getWidth());
        assertEquals(30, loaded[0].getHeight());
    }

    @Test
    public void expiredTokenEndsThePickWithTheFailureToastAndNoResult() throws Exception {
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
        int blobCount = store.blobs().size();
        try {
            pickImage();
            await(() -> ShadowToast.getLatestToast() != null);
        } finally {
            UploadRoutes.register(ForumServer.start());
        }

        assertEquals("文件上传失败", ShadowToast.getTextOfLatestToast());
        assertNull(picked);
        assertEquals(blobCount, store.blobs().size());
    }

    @Test
    public void cameraShotIsConfirmedIntoTheUpload() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.CAMERA,
                android.Manifest.permission.RECORD_AUDIO, android.Manifest.permission.WRITE_EXTERNAL_STORAGE);
        PhotoUploader.getInstance().setOpenCameraDirectly(true).setUploadAfterPick(true).start(files -> picked = files);
        Intent camera = shadowOf(host).getNextStartedActivity();
        assertEquals(CameraActivity.class.getName(), camera.getComponent().getClassName());
        CameraActivity screen = Robolectric.buildActivity(CameraActivity.class, camera).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(screen).getNextStartedActivityForResult();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, ask.intent.getAction());
        Bitmap shot = Bitmap.createBitmap(24, 18, Bitmap.Config.ARGB_8888);
        shadowOf(screen).receiveResult(ask.intent, Activity.RESULT_OK, new Intent().putExtra("data", shot));

        screen.findViewById(R.id.btn_commit).performClick();
        await(() -> picked != null);

        assertNotNull(picked);
        assertTrue(screen.isFinishing());
        byte[] stored = store.blobs().get(picked.get(0).getUrlKey());
        assertEquals(24, BitmapFactory.decodeByteArray(stored, 0, stored.length).getWidth());
    }
}
