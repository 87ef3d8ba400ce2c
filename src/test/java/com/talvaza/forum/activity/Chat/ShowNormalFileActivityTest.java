/*
 * Checks how ShowNormalFileActivity opens a chat file. A text file is written under the chat SDK's
 * file path, and a viewer activity that handles text/plain is registered with the package manager
 * shadow. The activity is launched with a file message body, and its view showing the file name is
 * tapped. The started Intent must carry a content Uri, the file's MIME type and a read grant.
 */
package com.talvaza.forum.activity.Chat;

import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.view.View;

import com.hyphenate.chat.EMNormalFileMessageBody;
import com.hyphenate.util.PathUtil;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowNormalFileActivityTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /** A tap on a chat file hands the viewer a readable content Uri with the file's type, not a file:// Uri. */
    @Test
    public void tapOpensFileThroughProvider() throws Exception {
        File file = new File(PathUtil.getInstance().getFilePath(), "notes.txt");
        Files.write(file.toPath(), "notes".getBytes());
        ComponentName viewer = new ComponentName("org.example.viewer", "org.example.viewer.ViewActivity");
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataType("text/plain");
        // Registers the viewer and its filter so the VIEW intent for text/plain has an activity to
        // resolve to.
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addActivityIfNotPresent(viewer);
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addIntentFilterForActivity(viewer, filter);

        ShowNormalFileActivity activity = Robolectric.buildActivity(ShowNormalFileActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ShowNormalFileActivity.class)
                        .putExtra("msgbody", new EMNormalFileMessageBody(file))).setup().get();
        ArrayList<View> name = new ArrayList<>();
        // Collects views whose text matches the file name; the test taps the first, and fails if
        // there is none.
        activity.getWindow().getDecorView().findViewsWithText(name, "notes.txt", View.FIND_VIEWS_WITH_TEXT);
        name.get(0).performClick();

        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertNotNull("no viewer opened", opened);
        assertEquals("content", opened.getData().getScheme());
        assertEquals("text/plain", opened.getType());
        // The read grant lets the viewer open the content Uri.
        assertTrue((opened.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
    }
}
