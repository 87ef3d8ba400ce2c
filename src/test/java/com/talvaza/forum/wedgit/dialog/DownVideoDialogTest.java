/*
 * Shows DownVideoDialog on a bare FragmentActivity for a server video whose response is held back
 * by a latch, recreates the activity while the request is in flight, then releases the response.
 * It waits until a toast has appeared and the shared OkHttp dispatcher has no running calls, and
 * requires exactly one saved video file in DCIM.
 */
package com.talvaza.forum.wedgit.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Environment;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.network.RetrofitClient;
import server.ForumServer;

/** The save-video dialog downloads a video of the server into the DCIM folder. */
@RunWith(RobolectricTestRunner.class)
public class DownVideoDialogTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Polls for at most 20000 ms, advancing the main looper by 100 ms a round; it returns silently
     * on timeout.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 20000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /** The screen recreated (rotation) while the video downloads: the download ends once, saved once. */
    @Test
    public void recreateDuringTheDownloadSavesTheVideoOnce() throws Exception {
        CountDownLatch recreated = new CountDownLatch(1);
        ForumServer.start().route("video/held.mp4", req -> {
            // Holds the response for up to 20 seconds, which keeps the download running while the
            // activity is recreated.
            recreated.await(20, TimeUnit.SECONDS);
            // 20000 zero bytes, sent as an mp4.
            return new ForumServer.Raw(200, "video/mp4", new byte[20000]);
        });
        ActivityController<FragmentActivity> host = Robolectric.buildActivity(FragmentActivity.class).setup();
        try {
            new DownVideoDialog().show(host.get().getSupportFragmentManager(), ForumServer.get().url() + "video/held.mp4");
            shadowOf(Looper.getMainLooper()).idle();
            // Recreated while the server still holds the response.
            host.recreate();
        } finally {
            // Released in finally so the server thread is never left waiting the full 20 seconds
            // if show or recreate throws.
            recreated.countDown();
        }
        // Also waiting for no running calls means a second download, had one started, would finish
        // and save before the files are counted.
        await(() -> ShadowToast.getLatestToast() != null && RetrofitClient.getInstance().getClient().dispatcher().runningCallsCount() == 0);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("视频已保存到"));
        File dcim = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM);
        // Exactly one video_*.mp4 file: a second save after the recreate would make this two.
        assertEquals(1, dcim.listFiles((dir, name) -> name.startsWith("video_") && name.endsWith(".mp4")).length);
    }
}
