/*
 * Checks ForumSearchActivity. Searching loads the server's wap/search page for the keyword, and
 * every keyword is stored in the search history in DbManager. A later visit lists the history
 * newest first. It keeps at most ten keywords, plus a clear row. Every screen a test opens goes
 * through opened(), so closeScreens can take each one through pause, stop and destroy after the
 * test.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.wangjing.dbhelper.model.SearchHistoryItemEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import app.base.data.DbManager;
import server.ForumServer;

/** A keyword searched opens the server's search page and is kept in the search history, newest first. */
@RunWith(RobolectricTestRunner.class)
public class ForumSearchTest {

    /**
     * Controllers of the screens opened in the current test; a new list is made for every test
     * instance.
     */
    private final java.util.List<org.robolectric.android.controller.ActivityController<?>> screens = new java.util.ArrayList<>();

    /**
     * Records the controller before setup, so the screen is closed even if an assertion fails
     * later.
     */
    private <T extends android.app.Activity> T opened(org.robolectric.android.controller.ActivityController<T> screen) {
        screens.add(screen);
        return screen.setup().get();
    }

    /** Closes what a test opened, so no screen stays on the app's bus for the next test class. */
    @org.junit.After
    public void closeScreens() {
        for (org.robolectric.android.controller.ActivityController<?> screen : screens) {
            screen.pause().stop().destroy();
        }
    }

    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Polls for up to 8 seconds without failing; the caller asserts afterwards, so a timeout shows
     * the actual URL.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        long deadline = System.currentTimeMillis() + 8000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
    }

    /**
     * Sets the keyword and taps the search button, as a user would.
     */
    private static void search(ForumSearchActivity screen, String keyword) {
        ((EditText) screen.findViewById(R.id.et_search)).setText(keyword);
        screen.findViewById(R.id.tv_search).performClick();
    }

    @Test
    public void searchOpensTheServersResultPageAndKeepsHistory() throws InterruptedException {
        ForumSearchActivity screen = opened(Robolectric.buildActivity(ForumSearchActivity.class));
        search(screen, "bridge");
        String expected = ForumServer.get().url() + "wap/search?keyword=bridge";
        await(() -> expected.equals(shadowOf(screen.system_webview).getLastLoadedUrl()));
        assertEquals(expected, shadowOf(screen.system_webview).getLastLoadedUrl());

        search(screen, "rules");
        List<SearchHistoryItemEntity> history = DbManager.getInstance().getSearchHistoryQuery().list();
        // The history query returns the oldest first, so the latest search is the last entry.
        assertEquals("rules", history.get(history.size() - 1).getKeyword());

        // A new screen loads the history again; it must show the latest keyword in the top row.
        ForumSearchActivity again = opened(Robolectric.buildActivity(ForumSearchActivity.class));
        RecyclerView shown = again.recyclerView;
        // The sizes are only enough for the rows to be bound, so that
        // findViewHolderForAdapterPosition finds them.
        shown.measure(0, 0);
        shown.layout(0, 0, 480, 800);
        TextView first = shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_keyword);
        assertEquals("rules", first.getText().toString());
    }

    @Test
    public void historyKeepsTheTenNewestAcrossVisits() {
        ForumSearchActivity screen = opened(Robolectric.buildActivity(ForumSearchActivity.class));
        for (int i = 1; i <= 11; i++) {
            // Eleven searches are one more than the limit, so word1 must be dropped.
            search(screen, "word" + i);
        }
        ForumSearchActivity again = opened(Robolectric.buildActivity(ForumSearchActivity.class));
        RecyclerView shown = again.recyclerView;
        shown.measure(0, 0);
        // A 4000-pixel height lets all eleven rows be laid out, so row 9 has a view holder.
        shown.layout(0, 0, 480, 4000);
        assertEquals("ten keywords and the clear row", 11, shown.getAdapter().getItemCount());
        TextView newest = shown.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_keyword);
        TextView oldest = shown.findViewHolderForAdapterPosition(9).itemView.findViewById(R.id.tv_keyword);
        assertEquals("word11", newest.getText().toString());
        // Rows 0 to 9 are word11 down to word2, and row 10 is the clear row.
        assertEquals("word2", oldest.getText().toString());
    }
}
