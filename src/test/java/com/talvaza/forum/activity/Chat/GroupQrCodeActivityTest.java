/*
 * Checks that GroupQrCodeActivity shows the group name and description from its intent extras.
 * Saving is refused while the QR image has not loaded, and saving writes one card file once it
 * has. The image is served from the forum server's blob store under KEY. savedCards counts files
 * starting with QR_CODE in AppConstants.imagesDir, and dropQr removes the blob and those files
 * after each test so the counts start at zero.
 */
package com.talvaza.forum.activity.Chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.widget.TextView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.concurrent.TimeUnit;

import app.network.AppConstants;
import server.ForumServer;

@RunWith(RobolectricTestRunner.class)
public class GroupQrCodeActivityTest {
    /**
     * Blob key that the test stores a PNG under; open() turns a key into a storage/file URL on the
     * server.
     */
    private static final String KEY = "group/qr-hikers.png";

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** Later tests find the storage and the images directory as they were. */
    @After
    public void dropQr() {
        ForumServer.start().store().blobs().remove(KEY);
        for (File card : savedCards()) {
            card.delete();
        }
    }

    private static File[] savedCards() {
        // listFiles returns null when the directory does not exist, for example before any card
        // has been saved.
        File[] saved = new File(AppConstants.imagesDir).listFiles((dir, name) -> name.startsWith("QR_CODE"));
        return saved == null ? new File[0] : saved;
    }

    private static GroupQrCodeActivity open(String key) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), GroupQrCodeActivity.class);
        intent.putExtra("group_name", "Hikers");
        intent.putExtra("group_desc", "Weekend walks");
        // The QR URL points at the server's storage/file endpoint. A key with no blob behind it
        // means the image never loads.
        intent.putExtra("qrcode_url", ForumServer.get().url() + "storage/file/" + key);
        return Robolectric.buildActivity(GroupQrCodeActivity.class, intent).setup().get();
    }

    /** The group's card shows; saving is refused while the QR image is not shown, and saves the card once it is. */
    @Test
    public void saveWaitsForTheQrImageThenSavesTheCard() throws Exception {
        // A QR image storage does not hold never comes.
        GroupQrCodeActivity waiting = open("group/none.png");
        assertEquals("Hikers", ((TextView) waiting.findViewById(R.id.tv_group_name)).getText().toString());
        assertEquals("Weekend walks", ((TextView) waiting.findViewById(R.id.tv_group_desc)).getText().toString());
        waiting.findViewById(R.id.tv_save).performClick();
        // No file may appear, because the save tap came while the QR view had no image.
        assertEquals(0, savedCards().length);

        Bitmap qr = Bitmap.createBitmap(60, 60, Bitmap.Config.ARGB_8888);
        // A 60 by 60 all-black bitmap, encoded as PNG, is enough for the image view to report an
        // image.
        qr.eraseColor(Color.BLACK);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        qr.compress(Bitmap.CompressFormat.PNG, 100, png);
        ForumServer.start().store().blobs().put(KEY, png.toByteArray());
        GroupQrCodeActivity activity = open(KEY);
        SimpleDraweeView qrView = activity.findViewById(R.id.sdv_qrcode);
        // Polls for up to 10 seconds. Each round advances the main looper by 100 ms and sleeps 20
        // ms, so that image loading on other threads can finish and post back.
        long end = System.currentTimeMillis() + 10000;
        while (!qrView.getHierarchy().hasImage() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(qrView.getHierarchy().hasImage());
        activity.findViewById(R.id.tv_save).performClick();
        assertEquals(1, savedCards().length);
        // The saved card must have content, not only exist.
        assertTrue(savedCards()[0].length() > 0);
    }
}
