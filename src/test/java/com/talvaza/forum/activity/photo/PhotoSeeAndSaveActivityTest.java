/*
 * Opens the post picture viewer with two small files from the app's files directory and a caption.
 * It checks the page counter, the caption, paging to the second picture, and saving it. The save
 * is checked by looking in AppConstants.imagesDir for a .jpg whose size matches the second file.
 */
package com.talvaza.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;

import app.network.AppConstants;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;

/** The picture viewer pages through a post's pictures with its text and saves the one shown. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSeeAndSaveActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void showsPicturesAndSavesTheCurrentOne() throws Exception {
        File dir = RuntimeEnvironment.getApplication().getFilesDir();
        File a = new File(dir, "a.png"), b = new File(dir, "b.jpg");
        // The files hold a few raw bytes rather than real images, and their sizes differ (3 and 4
        // bytes), so a saved copy can be told apart by its length alone.
        Files.write(a.toPath(), new byte[]{1, 2, 3});
        Files.write(b.toPath(), new byte[]{4, 5, 6, 7});
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveActivity.class);
        intent.putExtra("photo_list", new ArrayList<>(Arrays.asList(a.getPath(), b.getPath())));
        intent.putExtra("content", "Sunset over the lake");
        PhotoSeeAndSaveActivity activity = Robolectric.buildActivity(PhotoSeeAndSaveActivity.class, intent).setup().get();

        assertEquals("1/2", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());
        assertEquals("Sunset over the lake", ((TextView) activity.findViewById(R.id.tv_content)).getText().toString());
        ((MultiTouchViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);
        // Moving the pager to index 1 must change the counter to 2/2, so the counter is one-based
        // and follows page changes.
        assertEquals("2/2", ((TextView) activity.findViewById(R.id.tv_num)).getText().toString());

        activity.findViewById(R.id.btn_save).performClick();
        assertEquals("保存成功", ShadowToast.getTextOfLatestToast());
        // Only .jpg names are listed and the last entry returned is read; its length of 4 matches
        // b.jpg, not a.png's 3 bytes, so the picture on screen is the one that was copied.
        File[] saved = new File(AppConstants.imagesDir).listFiles((d, n) -> n.endsWith(".jpg"));
        assertTrue(saved != null && saved.length > 0);
        assertEquals(4, saved[saved.length - 1].length());
    }
}
