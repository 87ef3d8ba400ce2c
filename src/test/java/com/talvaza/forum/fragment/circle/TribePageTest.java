package com.talvaza.forum.fragment.circle;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

/** J30: the tribe page opened with a tribe id shows the tribe's header and tabs from the server. */
@RunWith(RobolectricTestRunner.class)
public class TribePageTest {

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    private static void waitUntil(BooleanSupplier done) throws InterruptedException {
        long end = System.currentTimeMillis() + 10000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void tribeOpensWithItsTitleAndTabs() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DangZhiBuActivity.class)
                .setData(Uri.parse("forum://tribe?tid=1"));
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class, intent).setup().get();
        DangZhiBuFragment page = (DangZhiBuFragment) activity.getSupportFragmentManager().findFragmentById(R.id.rl_main);
        LinearLayout tabs = page.tabLayout.getTabsContainer();
        waitUntil(() -> tabs.getChildCount() == 2);

        assertEquals(1, activity.tabId);
        assertEquals("Riverside tribe", page.mainTabBar.getTitleView().getText().toString());
        assertEquals("News", ((TextView) tabs.getChildAt(0)).getText().toString());
        assertEquals("Events", ((TextView) tabs.getChildAt(1)).getText().toString());
    }

    @Test
    public void withoutATribeIdTheStatusTellsTheUserToJoinOne() throws Exception {
        DangZhiBuActivity activity = Robolectric.buildActivity(DangZhiBuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DangZhiBuActivity.class)).setup().get();
        waitUntil(() -> ShadowDialog.getLatestDialog() != null);

        Dialog alert = ShadowDialog.getLatestDialog();
        assertEquals(-1, activity.tabId);
        assertEquals("You have not joined or created a tribe yet", ((TextView) alert.findViewById(R.id.content)).getText().toString());
        assertEquals("Create a tribe", ((TextView) alert.findViewById(R.id.ok)).getText().toString());
    }
}
