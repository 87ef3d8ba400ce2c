package com.talvaza.forum.activity.photo.refactor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.net.Uri;
import android.os.Looper;
import android.provider.MediaStore;

import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.photo.PhotoActivity;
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
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowMediaStore;

import java.io.File;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.common2.NavigationUtils;
import app.photo.upload.PhotoUploader;
import server.ForumServer;
import server.ForumStore;

/**
 * A video picked from Android's media store goes to the trimmer; committing the span trims it
 * through the short-video stand-in, and the trimmed file is transcoded and put into storage before
 * the picking screen's callback gets it with its key.
 */
@RunWith(RobolectricTestRunner.class)
public class NewEditVideoActivityTest {
    /**
     * Bytes written as the clip; the final assertion compares the uploaded blob against them, so
     * they must reach storage unchanged.
     */
    private static final byte[] CLIP = "clip bytes".getBytes();
    /**
     * Static because MediaStoreProvider, a static nested class that Robolectric instantiates,
     * reads it in query; setUp assigns it before registering the provider.
     */
    private static File clip;
    private ForumStore store;
    private java.util.Set<String> blobsBefore;
    /**
     * Set only by the flow's callback; await polls it, so it stays null until the upload has
     * finished.
     */
    private List<FileEntity> picked;

    /** Android's media store as the picker's answer reaches it: the file behind a video. */
    public static class MediaStoreProvider extends ContentProvider {
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            // Every query, whatever its URI or projection, gets one row holding the clip's path in
            // the DATA column; that is how the picked content URI becomes a file path.
            MatrixCursor cursor = new MatrixCursor(new String[]{MediaStore.MediaColumns.DATA});
            cursor.addRow(new Object[]{clip.getPath()});
            return cursor;
        }

        @Override
        public String getType(Uri uri) {
            return "video/mp4";
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            // Insert, delete and update do nothing here; this flow only reads from the provider.
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void setUp() throws Exception {
        // The existing blob keys are copied now so tearDown can remove exactly what this test
        // adds.
        store = ForumServer.start().store();
        blobsBefore = new java.util.HashSet<>(store.blobs().keySet());
        // The private static lastClickTime is reset to -1 by reflection before each test, so a
        // click time left by an earlier test does not carry into this one.
        java.lang.reflect.Field click = NavigationUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        click.setLong(null, -1);

        File dir = RuntimeEnvironment.getApplication().getCacheDir();
        clip = new File(dir, "clip.mp4");
        Files.write(clip.toPath(), CLIP);
        // The retriever reports 8000 ms for the clip's path, which the trim intent's FileEntity
        // must carry as its duration.
        ShadowMediaMetadataRetriever.addMetadata(clip.getPath(), MediaMetadataRetriever.METADATA_KEY_DURATION, "8000");
        // Any thumbnail request returns a 96x64 bitmap, since the clip bytes are not a decodable
        // video.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 64, Bitmap.Config.ARGB_8888));
        Robolectric.setupContentProvider(MediaStoreProvider.class, MediaStore.AUTHORITY);
    }

    /** Later test classes find the stand-in's storage as it was. */
    @After
    public void tearDown() throws Exception {
        // retainAll keeps only the keys that existed before the test, dropping this test's uploads
        // from the shared store.
        store.blobs().keySet().retainAll(blobsBefore);
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 15 seconds without failing; the caller's assertions then report what did
        // not happen.
        long deadline = System.currentTimeMillis() + 15000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            // Advancing the main looper's clock by 100 ms runs posted and delayed work, and the 20
            // ms sleep lets background threads make progress between rounds.
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    @Test
    public void pickedVideoIsTrimmedThroughTheStandInAndUploaded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        // The callback only stores the list; the intent that start() launches is then read from
        // the host's shadow to build PhotoActivity.
        PhotoUploader.getInstance().setMediaType(PhotoUploader.TYPE_VIDEO).setUploadAfterPick(true).setShowCamera(false)
                .start(files -> picked = files);
        PhotoActivity photo = Robolectric.buildActivity(PhotoActivity.class, shadowOf(host).getNextStartedActivity()).setup().get();
        ShadowActivity.IntentForResult ask = shadowOf(photo).getNextStartedActivityForResult();
        assertEquals("video/*", ask.intent.getType());
        // The answer's data is a content URI under the media authority; the id 7 does not matter,
        // because the provider answers every query with the clip.
        shadowOf(photo).receiveResult(ask.intent, Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://media/external/video/media/7")));

        Intent trim = shadowOf(photo).getNextStartedActivity();
        FileEntity video = (FileEntity) trim.getSerializableExtra("video");
        assertEquals(clip.getPath(), video.getPath());
        assertEquals(8000, video.getDuration());
        NewEditVideoActivity editor = Robolectric.buildActivity(NewEditVideoActivity.class, trim).setup().get();
        // Clicking before the commit button has a listener would do nothing, so the test waits for
        // one and then gives pending delayed work another second of looper time.
        await(() -> editor.btnCommit.hasOnClickListeners());
        shadowOf(Looper.getMainLooper()).idleFor(1, TimeUnit.SECONDS);
        editor.btnCommit.performClick();
        await(() -> picked != null);

        assertNotNull("the callback got the trimmed video", picked);
        FileEntity result = picked.get(0);
        // The type, path suffix and key suffix are what the flow is expected to produce, and the
        // stored blob must equal CLIP byte for byte.
        assertEquals(2, result.getType());
        assertTrue(result.getPath().endsWith("comp.mp4"));
        assertTrue(result.getUrlKey().endsWith(".mp4"));
        assertEquals(new String(CLIP), new String(store.blobs().get(result.getUrlKey())));
        assertTrue("the trimmer is closed", editor.isFinishing());
    }
}
