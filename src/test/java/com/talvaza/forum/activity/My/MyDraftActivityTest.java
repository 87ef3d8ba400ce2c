/*
 * Checks MyDraftActivity under Robolectric. One test saves a draft through
 * DiscoverViewStateManager for the current user, with a PNG written to the cache directory, and
 * expects the first list row to show its title, type, edit time and loaded picture. The other
 * opens the activity with no draft saved and expects the container's LoadingView to show the
 * empty-state message.
 */
package com.talvaza.forum.activity.My;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.view.SimpleDraweeView;
import com.qianfanyun.qfui.recycleview.PullRefreshRecycleView;
import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.wedgit.LoadingView;

import app.forum.core.manager.DiscoverViewStateManager;
import app.user.UserManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;

/** The draft box lists the drafts this phone keeps for the user, with their pictures, and says so when there are none. */
@RunWith(RobolectricTestRunner.class)
public class MyDraftActivityTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Depth-first search that returns the first view, the root included, that is an instance of
     * type, or null when there is none.
     */
    private static View findByType(View v, Class<?> type) {
        if (type.isInstance(v)) return v;
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                View found = findByType(g.getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void listsTheStoredDrafts() throws Exception {
        // Drafts are keyed by the current user's id in string form.
        String uid = String.valueOf(UserManager.getInstance().getUserId());
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "hike.png");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A 40 by 30 bitmap written as PNG gives the draft a real image file to load.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Only the title, the text, the 7 and Outdoors pair and the picture path matter to the
        // assertions; the other arguments are left as zero, null or {}.
        DiscoverViewStateManager.saveDraft(null, 0, uid, "Weekend hike", "Meet at the north gate", 0,
                "7", "Outdoors", 0, picture.getPath(), "{}", 0);
        MyDraftActivity activity = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        RecyclerView list = ((PullRefreshRecycleView) activity.findViewById(R.id.pull_recyclerView)).getRecycleView();
        // Without a measure and layout pass the RecyclerView creates no children, and
        // getChildAt(0) would be null.
        list.measure(1080, 1920);
        list.layout(0, 0, 1080, 1920);
        View row = list.getChildAt(0);
        assertEquals("Weekend hike", ((TextView) row.findViewById(R.id.draft_title)).getText().toString());
        assertEquals("Outdoors", ((TextView) row.findViewById(R.id.draft_type)).getText().toString());
        assertTrue(((TextView) row.findViewById(R.id.draft_time)).getText().toString().startsWith("编辑于"));
        SimpleDraweeView shown = row.findViewById(R.id.draft_picture);
        // The picture arrives through the main looper; the loop idles it until the drawee has an
        // image or eight seconds pass.
        for (long end = System.currentTimeMillis() + 8000; !shown.getHierarchy().hasImage() && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue(shown.getHierarchy().hasImage());
    }

    @Test
    public void saysWhenThereAreNoDrafts() {
        MyDraftActivity activity = Robolectric.buildActivity(MyDraftActivity.class).setup().get();
        // The empty state is found by its type, anywhere under fl_draft_container.
        LoadingView loading = (LoadingView) findByType(activity.findViewById(R.id.fl_draft_container), LoadingView.class);
        assertEquals(View.VISIBLE, loading.getVisibility());
        assertEquals("取消发送或发送失败的内容可以被存为草稿", loading.getMessageView().getText().toString());
    }
}
