/*
 * Checks the chat picture viewer. open builds it from a list of paths and a start position. The
 * test checks that the counter follows the position and paging, and that a tap on a page, or an
 * empty list, finishes the activity. The paths do not exist on disk, so only counting, paging and
 * closing are covered.
 */
package com.talvaza.forum.activity.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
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

import java.util.ArrayList;
import java.util.Arrays;

/** The chat picture viewer pages through a conversation's pictures; a tap on one closes it. */
@RunWith(RobolectricTestRunner.class)
public class PhotoSeeAndSaveChatActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Passes the list and the zero-based start index as extras; setup() runs the whole
     * create-to-resume lifecycle, so the returned activity may already be finishing.
     */
    private PhotoSeeAndSaveChatActivity open(ArrayList<String> photos, int position) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoSeeAndSaveChatActivity.class);
        intent.putExtra("photo_list", photos);
        intent.putExtra("position", position);
        return Robolectric.buildActivity(PhotoSeeAndSaveChatActivity.class, intent).setup().get();
    }

    @Test
    public void pagesThroughPicturesAndClosesOnTap() {
        PhotoSeeAndSaveChatActivity activity = open(new ArrayList<>(Arrays.asList("/chat/a.png", "/chat/b.png", "/chat/c.png")), 1);
        TextView counter = activity.findViewById(R.id.tv_num);
        MultiTouchViewPager pager = activity.findViewById(R.id.viewpager);
        // Position 1 shows as 2/3: the zero-based index plus one, over the list size of 3.
        assertEquals("2/3", counter.getText().toString());
        assertEquals(1, pager.getCurrentItem());

        pager.setCurrentItem(2);
        assertEquals("3/3", counter.getText().toString());

        // The pager's last child is taken as the page to tap; the click's effect is posted to the
        // main looper, which is drained before isFinishing is checked.
        pager.getChildAt(pager.getChildCount() - 1).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void emptyListClosesAtOnce() {
        // An empty list leaves nothing to show, and the viewer is expected to finish during setup
        // itself.
        assertTrue(open(new ArrayList<>(), 0).isFinishing());
    }
}
