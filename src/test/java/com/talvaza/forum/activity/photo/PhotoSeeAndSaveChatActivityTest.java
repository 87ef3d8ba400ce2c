/*
 * Drives the chat picture viewer through Robolectric. Each test builds the activity from an intent
 * that carries a "photo_list" of paths and a starting "position", then reads its views. The
 * counter text is one-based and the pager's item is zero-based. The 查看原图 button loads a file into
 * the full-size image view. An empty list leaves the activity finishing right after setup.
 */
package com.talvaza.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.photo.photodraweeview.MultiTouchViewPager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

/** The chat picture viewer pages through a conversation's pictures; a tap on one closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSeeAndSaveChatActivityTest {
    /**
     * Runs once, before the first test of the class, so it comes ahead of every activity built
     * here.
     */
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * setup() runs create, start and resume before it returns, so callers can read the views at
     * once. The list goes in as an ArrayList extra, under the same keys that the look test sets by
     * hand.
     */
    private PhotoSeeAndSaveChatActivity open(ArrayList<String> photos, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("position", position);
        return Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughPicturesAndClosesOnTap() {
        // Position 1 in a list of three paths gives "2/3": the index plus one, over the list size.
        PhotoSeeAndSaveChatActivity activity = open(new ArrayList<>(Arrays.asList("/chat/a.png", "/chat/b.png", "/chat/c.png")), 1);
        TextView counter = activity.findViewById(R.id.tv_num);
        MultiTouchViewPager pager = activity.findViewById(R.id.viewpager);
        assertEquals("2/3", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        // The page is moved in code with no touch, and the counter still changes, so it follows
        // the pager's page change.
        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        // The pager's last child is clicked. The main looper is then idled so that any work the
        // click posted has run before isFinishing is read.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    /** 查看原图 shows the original of the page swiped to, not of the one the viewer opened on. */
    @Test
    public void lookShowsTheOriginalOfThePageSwipedTo() throws Exception {
        // Two real PNG files, 10 and 20 pixels square, are written to the cache dir. The width of
        // the drawable that is shown later tells which file was loaded.
        ArrayList<String> photos = new ArrayList<>();
        for (int size : new int[]{10, 20}) {
            File file = new File(RuntimeEnvironment.getApplication().getCacheDir(), "look" + size + ".png");
            try (FileOutputStream out = new FileOutputStream(file)) {
                Bitmap.createBitmap(size, size, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
            }
            photos.add(file.getAbsolutePath());
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("position", 0);
        // The look button is switched on with the string "1", not a boolean.
        intent.putExtra("isNeedShowLookBtn", "1");
        PhotoSeeAndSaveChatActivity activity = Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
        ((MultiTouchViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(1);

        // The click comes after the pager moved to index 1, so the expected image is the 20-pixel
        // file, not the 10-pixel file at the start position.
        activity.findViewById(R.id.btn_look).performClick();
        ImageView full = activity.findViewById(R.id.img);
        // Waits up to 8 seconds of wall time. Each round moves the main looper's clock on by 100
        // ms and sleeps 20 ms for real. It ends once the image is visible and has a drawable.
        long deadline = System.currentTimeMillis() + 8000;
        while (!(full.getVisibility() == View.VISIBLE && full.getDrawable() != null) && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals(View.VISIBLE, full.getVisibility());
        // An intrinsic width of 20 matches the second file.
        assertEquals(20, full.getDrawable().getIntrinsicWidth());
    }

    @Test
    public void emptyListClosesAtOnce() {
        // Position 0 of an empty list: setup alone leaves the activity finishing.
        assertTrue(open(new ArrayList<>(), 0).isFinishing());
    }
}
