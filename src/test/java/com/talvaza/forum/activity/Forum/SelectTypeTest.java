/*
 * Checks SelectTypeActivity for board 2. It shows the board name from the fname extra and lists
 * the sort types the server returns. Tapping one opens NewForumPublish2Activity with a
 * ForumPublishPageParmer holding the board id and the chosen sortid as JSON, then finishes.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.newforum.activity.NewForumPublish2Activity;
import com.talvaza.forum.newforum.entity.ForumPublishPageParmer;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.concurrent.TimeUnit;

/** SelectTypeActivity lists a board's sort types from the stand-in; a tap opens the editor with that sort. */
@RunWith(RobolectricTestRunner.class)
public class SelectTypeTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void tappingASortTypeOpensTheEditorWithIt() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SelectTypeActivity.class)
                .putExtra("fname", "Local news").putExtra("fid", "2");
        SelectTypeActivity activity = Robolectric.buildActivity(SelectTypeActivity.class, intent).setup().get();
        RecyclerView list = activity.rv_select_content;
        // Waits up to 5 seconds for the sort types to load, advancing the main looper 100 ms per
        // round.
        long deadline = System.currentTimeMillis() + 5000;
        while (list.getAdapter().getItemCount() == 0 && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertEquals("Local news", activity.publish_forum_title.getText().toString());
        assertEquals(2, list.getAdapter().getItemCount());
        // Measure and layout bind the rows, so row 1's view holder can be found.
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_content);
        assertEquals("For sale", second.getText().toString());

        // Taps the second sort type; its sortid of 2 must reach the editor.
        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(NewForumPublish2Activity.class.getName(), started.getComponent().getClassName());
        ForumPublishPageParmer pageParmer = (ForumPublishPageParmer) started.getSerializableExtra("pageParmer");
        // The fid extra arrives as the string "2", and the page parameter must hold it as the
        // number 2.
        assertEquals(2, pageParmer.fid);
        assertEquals("{\"sortid\":2}", pageParmer.ext);
        // The selector closes after handing the choice on.
        assertTrue(activity.isFinishing());
    }
}
