/*
 * Builds VideoRecommendActivity with two PaiRecommendVideoEntity items in the recommendList extra.
 * It checks that the grid holds both, then clicks the second. PaiDetailActivity must open with
 * that item's id as a string.
 */
package com.talvaza.forum.activity.video;

import android.content.Intent;
import android.widget.GridView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.activity.Pai.PaiDetailActivity;
import com.talvaza.forum.entity.pai.newpai.PaiRecommendVideoEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

import server.ForumServer;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoRecommendActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** The recommended videos the pager hands over show as covers; a tap opens that video's pai detail. */
    @Test
    public void coverOpensItsVideo() {
        ArrayList<PaiRecommendVideoEntity> list = new ArrayList<>();
        // Ids go in as 502 then 501, so position 1 holds 501; each cover URL points at
        // ForumServer's storage path for that id.
        for (int id : new int[]{502, 501}) {
            PaiRecommendVideoEntity video = new PaiRecommendVideoEntity();
            video.setId(id);
            video.setImgUrl(ForumServer.get().url() + "storage/file/pai/" + id + ".jpg");
            list.add(video);
        }
        VideoRecommendActivity activity = Robolectric.buildActivity(VideoRecommendActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), VideoRecommendActivity.class).putExtra("recommendList", list)).setup().get();
        GridView grid = activity.findViewById(R.id.gridView);
        assertEquals(2, grid.getAdapter().getCount());

        // performItemClick takes a view, a position and an id; the view comes from the adapter for
        // position 1 because the grid is never laid out.
        grid.performItemClick(grid.getAdapter().getView(1, null, grid), 1, grid.getAdapter().getItemId(1));
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(PaiDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The id travels as a String extra, so 501 is read back as "501".
        assertEquals("501", opened.getStringExtra("id"));
    }
}
