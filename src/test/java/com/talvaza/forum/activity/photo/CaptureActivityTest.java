/*
 * Drives the QR scan screen end to end under Robolectric. scan builds the screen and checks that
 * it asked the camera app for a picture. It then writes a PNG to the file named in that request
 * and delivers RESULT_OK back to the screen. The single test runs that helper twice: once with a
 * link drawn as a QR code, and once with a plain white picture. It checks what the screen starts
 * or shows in each case.
 */
package com.talvaza.forum.activity.photo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvaza.forum.Stands;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.FileOutputStream;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CaptureActivityTest {

    /**
     * Runs once per class, before the first activity is built.
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The camera app's picture, with this code in it (null: none), answers the scan screen's request. */
    private static CaptureActivity scan(String code) throws Exception {
        // setup() runs create, start and resume, and the screen is expected to fire its capture
        // request during that, so the next started activity is read straight after.
        CaptureActivity activity = Robolectric.buildActivity(CaptureActivity.class).setup().get();
        Intent capture = shadowOf(activity).getNextStartedActivity();
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, capture.getAction());
        // The picture is 240 by 240 to match the encoded matrix, so pixel x,y maps one to one onto
        // matrix.get(x, y); white is the background whether or not a code is drawn.
        Bitmap picture = Bitmap.createBitmap(240, 240, Bitmap.Config.ARGB_8888);
        picture.eraseColor(Color.WHITE);
        if (code != null) {
            BitMatrix matrix = new QRCodeWriter().encode(code, BarcodeFormat.QR_CODE, 240, 240);
            for (int x = 0; x < 240; x++) {
                for (int y = 0; y < 240; y++) {
                    picture.setPixel(x, y, matrix.get(x, y) ? Color.BLACK : Color.WHITE);
                }
            }
        }
        // The PNG has to be on disk at the request's output path before the result arrives,
        // because the screen gets only an empty Intent back and must read the picture from that
        // file.
        try (FileOutputStream out = new FileOutputStream(((Uri) capture.getParcelableExtra(MediaStore.EXTRA_OUTPUT)).getPath())) {
            picture.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(activity).receiveResult(capture, Activity.RESULT_OK, new Intent());
        return activity;
    }

    /** The scan: a picture's code opens its link as 识别图中二维码 does; one with no code says so. */
    @Test
    public void aPicturesCodeOpensItsLink() throws Exception {
        CaptureActivity activity = scan("https://example.org/scan-test");
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(SystemWebviewActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("https://example.org/scan-test", opened.getStringExtra("url"));
        assertTrue(activity.isFinishing());

        activity = scan(null);
        assertNull(shadowOf(activity).getNextStartedActivity());
        // With no code, nothing is started and the failure text shows as the latest toast instead.
        assertEquals("未识别到二维码", ShadowToast.getTextOfLatestToast());
    }
}
