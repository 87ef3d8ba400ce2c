/*
 * Drives VideoEditPresenter against a plain Robolectric Activity and a small
 * VideoEditContract.View2, then reads the outcome from the activity's shadow. Each test puts a
 * clip in the cache directory and calls initEditor, then save. Stands are started once for the
 * class. The inner Screen writes dismissProgress into the outer progressClosed field, which both
 * tests check, along with whether the screen finishes and whether the clip still exists.
 */
package app.video.edit.impl;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.opengl.GLSurfaceView;

import com.qiniu.pili.droid.shortvideo.PLBuiltinFilter;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;

import app.video.edit.contract.VideoEditContract;

/** Saving an edited video through the short-video stand-in hands the saved video and its cover back as the screen's result. */
@RunWith(RobolectricTestRunner.class)
public class VideoEditPresenterTest {
    /**
     * Written only by Screen.dismissProgress. JUnit builds a new test instance for each test, so
     * every test starts with this false.
     */
    private boolean progressClosed;

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void saveReturnsVideoAndCoverPaths() throws Exception {
        // The resource is copied again on every run (REPLACE_EXISTING), so the clip is present
        // even though a successful save deletes it.
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "edit.mp4");
        try (java.io.InputStream in = getClass().getResourceAsStream("/media/walk.mp4")) {
            Files.copy(in, clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        }
        // The bytes are taken before saving because a successful save removes the clip; the saved
        // video must match them exactly.
        byte[] bytes = Files.readAllBytes(clip.toPath());
        Activity screen = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        VideoEditPresenter presenter = new VideoEditPresenter(screen, new Screen(screen), clip.getPath());
        // initEditor sets up the presenter's editor and must be called before save.
        presenter.initEditor();
        presenter.save(screen);

        assertEquals(Activity.RESULT_OK, shadowOf(screen).getResultCode());
        Intent result = shadowOf(screen).getResultIntent();
        File video = new File(result.getStringExtra("video_path"));
        assertArrayEquals(bytes, Files.readAllBytes(video.toPath()));
        // The cover path is the video path with ".mp4" replaced by ".jpg", so ".../out.mp4"
        // expects ".../out.jpg", and that file must not be empty.
        assertEquals(video.getPath().replace(".mp4", ".jpg"), result.getStringExtra("cover_path"));
        assertTrue(new File(result.getStringExtra("cover_path")).length() > 0);
        // On success the screen finishes, the progress is closed and the source clip is gone.
        assertTrue(screen.isFinishing() && progressClosed && !clip.exists());
    }

    /** A clip the phone can't read (an ftyp box only) is not saved: the screen says 合成失败 and stays, the clip kept. */
    @Test
    public void unreadableClipFails() throws Exception {
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "broken.mp4");
        Files.write(clip.toPath(), new byte[]{0, 0, 0, 16, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0});
        Activity screen = Robolectric.buildActivity(Activity.class, new Intent()).setup().get();
        VideoEditPresenter presenter = new VideoEditPresenter(screen, new Screen(screen), clip.getPath());
        presenter.initEditor();
        presenter.save(screen);
        // Idling the main looper runs the work that save left queued there, so the toast has been
        // shown before the checks run.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("合成失败", ShadowToast.getTextOfLatestToast());
        // On failure the progress is still closed, but the screen stays open and the clip is kept.
        assertTrue(!screen.isFinishing() && progressClosed && clip.exists());
    }

    /** The editing screen the presenter drives (none in the app creates it). */
    private class Screen implements VideoEditContract.View2 {
        /**
         * Serves as the context for the surface handed to the presenter.
         */
        private final Activity activity;

        Screen(Activity activity) {
            this.activity = activity;
        }

        @Override
        public GLSurfaceView getSurface() {
            // A new GLSurfaceView is made on every call; nothing here adds it to the activity's
            // layout.
            return new GLSurfaceView(activity);
        }

        @Override
        public void dismissProgress() {
            // The only callback with an effect; the others do nothing.
            progressClosed = true;
        }

        @Override
        public void showFilterDesc(String filterName) {
        }

        @Override
        public void showFilterBottomSheet(PLBuiltinFilter[] filters, String filterName) {
        }

        @Override
        public void showProgress(String title) {
        }

        @Override
        public void showCoverBottomSheet(String path, long duration, long progressInMs) {
        }

        @Override
        public void detectFilterGesture() {
        }

        @Override
        public void dispatchTouchEvent() {
        }
    }
}
