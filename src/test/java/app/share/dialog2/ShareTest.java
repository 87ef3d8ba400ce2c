/*
 * Drives SystemWebviewActivity against the local forum server and checks the share dialog and the
 * image long-press helper. Each web test opens a page, waits for the WebView to load it, then
 * calls the page's QFH5 JavaScript interface or ImageLongClickHelper directly. Dialog rows are
 * found by their title through item, and the results are read from the clipboard, the last
 * evaluated JavaScript, the permission request intents and the toasts. The last test encodes a QR
 * code into a PNG and decodes it back. The server and singletons are reset once per class, and
 * each test's activity is destroyed after it.
 */
package app.share.dialog2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.js.WebAppInterface;
import com.talvaza.forum.webviewlibrary.SystemWebviewActivity;
import app.common2.PermissionHelper;
import com.wangjing.androidwebview.CustomWebview;

import org.junit.After;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

/** The share dialog's actions and the long-pressed image's QR code. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {
    @BeforeClass
    public static void stands() {
        // Starts the forum server and clears singletons left by earlier test classes, before any
        // activity is built.
        Stands.start();
    }

    private ActivityController<SystemWebviewActivity> controller;

    /** The app's bus outlives a test: the screen is destroyed so it stops listening. */
    @After
    public void destroy() {
        if (controller != null) {
            controller.destroy();
        }
    }

    /**
     * Builds the activity with the page URL as its url extra. The loop gives the main looper 100
     * ms of virtual time and sleeps 20 ms of real time per turn, so background work can post back,
     * for up to 8 seconds. It returns even if the WebView never recorded a load.
     */
    private SystemWebviewActivity openPage(String url) throws InterruptedException {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SystemWebviewActivity.class).putExtra("url", url);
        controller = Robolectric.buildActivity(SystemWebviewActivity.class, intent).setup();
        SystemWebviewActivity activity = controller.get();
        CustomWebview webView = activity.findViewById(R.id.webview);
        long end = System.currentTimeMillis() + 8000;
        while (shadowOf(webView).getLastLoadedUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        return activity;
    }

    /**
     * Measures the list at 2000 px wide and at most 400 px tall, then lays it out so the
     * RecyclerView attaches its rows. Only rows that fit are searched, and a missing title fails
     * the test with an AssertionError.
     */
    public static View item(RecyclerView list, String title) {
        list.measure(View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(400, View.MeasureSpec.AT_MOST));
        list.layout(0, 0, 2000, 400);
        for (int i = 0; i < list.getChildCount(); i++) {
            View child = list.getChildAt(i);
            if (title.equals(((TextView) child.findViewById(R.id.text_title)).getText().toString())) {
                return child;
            }
        }
        throw new AssertionError("no item " + title);
    }

    @Test
    public void copyFromTheWebScreensShareDialogPutsThePageLinkOnTheClipboard() throws Exception {
        String url = server.ForumServer.get().url() + "h5/page.html";
        SystemWebviewActivity activity = openPage(url);
        CustomWebview webView = activity.findViewById(R.id.webview);
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5")).openShareDialog();
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();

        // The click goes to the row's icon, not to the row itself.
        item(dialog.findViewById(R.id.forum_recyclerView), "复制").findViewById(R.id.icon_share_cus).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(url, clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        // Copying the link also closes the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void aPagesOwnShareActionCallsThePageBack() throws Exception {
        SystemWebviewActivity activity = openPage(server.ForumServer.get().url() + "h5/page.html");
        CustomWebview webView = activity.findViewById(R.id.webview);
        ((WebAppInterface) shadowOf(webView).getJavascriptInterface("QFH5"))
                .setCustomShare("[{\"type\":\"fav\",\"name\":\"Favourite\",\"url\":\"\",\"callback\":\"onFav\"}]");
        shadowOf(Looper.getMainLooper()).idle();
        ShareDialog dialog = (ShareDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());

        item(dialog.findViewById(R.id.forum_recyclerView), "Favourite").findViewById(R.id.icon_share_cus).performClick();
        shadowOf(Looper.getMainLooper()).idle();

        String js = shadowOf(webView).getLastEvaluatedJavascript();
        // The callback is expected to run with 1 and an empty object; the failure message shows
        // the JavaScript actually evaluated.
        assertTrue(js, js.contains("onFav(1,{})"));
    }

    /**
     * 保存图片 asks the system for storage first; denied, the app says it needs it (去设置);
     * allowed, the picture is saved.
     */
    @Test
    public void savingAPictureAsksForStorageFirst() throws Exception {
        SystemWebviewActivity activity = openPage(server.ForumServer.get().url() + "h5/page.html");
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "kept.png");
        // A one-byte file so the source exists on disk.
        Files.write(picture.toPath(), new byte[]{1});
        ImageLongClickHelper helper = new ImageLongClickHelper(activity);
        helper.setSource(picture, picture.getPath());
        helper.show();
        helper.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The first tap on save starts the system permission request instead of saving.
        Intent ask = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        // No permission has been granted yet, so this result counts as a refusal and brings up the
        // storage dialog.
        shadowOf(activity).receiveResult(ask, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog refusal = ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.permission_storage), ((TextView) refusal.findViewById(android.R.id.message)).getText().toString());
        assertTrue(refusal.getWindow().isFloating());
        refusal.dismiss();

        helper.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The grant comes before the second result, so this time the check passes and the picture
        // is saved.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
    }

    /** A network picture that fails to load ends its save: the progress closes and 保存失败 shows. */
    @Test
    public void aPictureThatFailsToLoadEndsTheSave() throws Exception {
        SystemWebviewActivity activity = openPage(server.ForumServer.get().url() + "h5/page.html");
        ImageLongClickHelper helper = new ImageLongClickHelper(activity);
        // No file is given, and the URL names a picture the server does not have, so the download
        // fails.
        helper.setSource(null, server.ForumServer.get().url() + "storage/file/none.png");
        helper.show();
        helper.findViewById(R.id.tv_save).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PermissionHelper.STORAGE_PERMISSIONS);
        shadowOf(activity).receiveResult(shadowOf(activity).getNextStartedActivityForResult().intent, Activity.RESULT_OK, null);
        // Taken right after the permission result, when the save's progress dialog is the latest
        // one.
        Dialog progress = ShadowDialog.getLatestDialog();
        long end = System.currentTimeMillis() + 8000;
        // Waits up to 8 seconds, idling the looper, for the failed load to close the progress
        // dialog.
        while (progress.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertFalse(progress.isShowing());
        assertEquals("保存失败", ShadowToast.getTextOfLatestToast());
    }

    /**
     * Robolectric's native BitmapFactory.decodeFile needs the test JVM to open java.io (the surefire
     * argLine gives --add-opens java.base/java.io=ALL-UNNAMED).
     */
    @Test
    public void aQrCodeInTheImageIsDecodedToItsText() throws Exception {
        // A 200 by 200 QR code of the link; dark modules are painted blue on white rather than
        // black.
        BitMatrix matrix = new QRCodeWriter().encode("http://127.0.0.1/wap/thread?tid=7", BarcodeFormat.QR_CODE, 200, 200);
        Bitmap bitmap = Bitmap.createBitmap(200, 200, Bitmap.Config.ARGB_8888);
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 200; y++) {
                bitmap.setPixel(x, y, matrix.get(x, y) ? Color.BLUE : Color.WHITE);
            }
        }
        File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "qr.png");
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A plain Activity is enough here, since decodeQrCode only needs a file path.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ImageLongClickHelper helper = new ImageLongClickHelper(activity);

        assertEquals("http://127.0.0.1/wap/thread?tid=7", helper.decodeQrCode(file.getPath()).getText());

        File blank = new File(RuntimeEnvironment.getApplication().getCacheDir(), "blank.png");
        try (FileOutputStream out = new FileOutputStream(blank)) {
            Bitmap.createBitmap(50, 50, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // A blank 50 by 50 image holds no code, so the result is null.
        assertNull(helper.decodeQrCode(blank.getPath()));
    }
}
