/*
 * Starts PhotoUploader's video flow from a bare host activity. It then opens
 * NewPublishEditVideoActivity directly with the path of a clip copied from the test resource
 * media/walk.mp4. A left swipe on the preview must change the filter label. A commit click must
 * end with the flow's callback receiving the video, polled on the main looper for up to 15
 * seconds. setUp and tearDown share store and blobsBefore so the blobs written here are removed
 * afterwards.
 */
package com.talvaza.forum.activity.publish.edit.video;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.photo.FileEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Field;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import app.common2.NavigationUtils;
import app.photo.upload.PhotoUploader;
import app.video.keys.VideoKeys;
import server.ForumServer;
import server.ForumStore;

/**
 * The video editor, opened by intent with a video in PhotoUploader's flow, switches filters by
 * a swipe; saving writes the edited video and its cover (a frame of the saved clip) through the
 * short-video stand-in, which then drops the source, and PhotoUploader puts the video into storage,
 * closes the editor and answers the flow's callback.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPublishEditVideoActivityTest {
    private ForumStore store;
    private Set<String> blobsBefore;
    private File clip;
    private List<FileEntity> picked;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Before
    public void setUp() throws Exception {
        store = ForumServer.start().store();
        // Copies the current blob keys so tearDown can remove only what this test writes.
        blobsBefore = new HashSet<>(store.blobs().keySet());
        Field click = NavigationUtils.class.getDeclaredField("lastClickTime");
        click.setAccessible(true);
        // Resets the private static lastClickTime to -1 so a click time left by an earlier test
        // does not carry into this one.
        click.setLong(null, -1);
        clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "record.mp4");
        // The clip is copied fresh before each test, with REPLACE_EXISTING covering a leftover
        // file, because a successful save deletes the source.
        try (java.io.InputStream in = getClass().getResourceAsStream("/media/walk.mp4")) {
            Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
    }

    @After
    public void tearDown() throws Exception {
        store.blobs().keySet().retainAll(blobsBefore);
    }

    /**
     * Sends one complete gesture, down, two moves and up, from x 600 to x 150 at y 300 over 30 ms;
     * all four events share down time t, so a detector sees one leftward drag of 450 pixels.
     */
    private static void swipeLeft(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 450, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 300, 300, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 30, MotionEvent.ACTION_UP, 150, 300, 0));
    }

    @Test
    public void filteredVideoIsSavedWithItsCoverAndUploaded() throws Exception {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        PhotoUploader.getInstance().setMediaType(PhotoUploader.TYPE_VIDEO).setUploadAfterPick(true)
                .start(files -> picked = files);
        NewPublishEditVideoActivity editor = Robolectric.buildActivity(NewPublishEditVideoActivity.class,
                new Intent(host, NewPublishEditVideoActivity.class).putExtra(VideoKeys.ORIGIN_PATH_KEY, clip.getPath()))
                .setup().get();

        swipeLeft(editor.findViewById(R.id.preview));
        // One left swipe from the starting filter is expected to show the label 1_warm.
        assertEquals("1_warm", ((TextView) editor.findViewById(R.id.tv_filter_desc)).getText().toString());

        // The bytes are read before the commit, because the source file is gone once saving ends;
        // the stored blob must equal them.
        byte[] recorded = Files.readAllBytes(clip.toPath());
        editor.findViewById(R.id.btn_commit).performClick();
        long deadline = System.currentTimeMillis() + 15000;
        // Advances the main looper by 100 ms and sleeps 20 ms per round until the callback fires
        // or 15 seconds pass.
        while (picked == null && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }

        assertNotNull("the flow's callback got the edited video", picked);
        FileEntity video = picked.get(0);
        assertEquals(2, video.getType());
        assertTrue(video.getPath().endsWith("comp.mp4"));
        // The cover is the saved video's frame, at the clip's size (64x48).
        assertEquals(64, android.graphics.BitmapFactory.decodeFile(video.getCoverImage()).getWidth());
        assertTrue(java.util.Arrays.equals(recorded, store.blobs().get(video.getUrlKey())));
        assertTrue("the source is not kept once saved", !clip.exists());
        assertTrue("the editor is closed", editor.isFinishing());
    }
}
