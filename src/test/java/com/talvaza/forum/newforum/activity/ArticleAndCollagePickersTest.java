/*
 * Drives two picker screens under Robolectric and checks what each hands back through the callback
 * given to its navToActivity. A plain Activity plays the caller: navToActivity starts the picker
 * from it, and the started Intent is taken back out with getNextStartedActivity to build the
 * picker, so the callback and the Intent's extras belong to one request. The article test types a
 * query, waits for results to lay out, taps the first row and reads the captured AddLinkEntity.
 * The collage tests build attachments of given types, toggle collage mode and read the list and
 * layout type passed at finish.
 */
package com.talvaza.forum.newforum.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.common.CommonAttachEntity;
import com.talvaza.forum.newforum.entity.AddLinkEntity;
import com.talvaza.forum.wedgit.QfPullRefreshRecycleView;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/** The article search (publish/search-thread) and the image preview/collage hand their choice back. */
@RunWith(RobolectricTestRunner.class)
public class ArticleAndCollagePickersTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    /**
     * Polls the condition; each round advances the paused main looper by 100 ms of virtual time
     * and sleeps 20 ms of real time so background work can post its results back.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The limit is wall-clock time, 10 s, not looper time.
        long deadline = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < deadline) {
            shadowOf(Looper.getMainLooper()).idleFor(100, TimeUnit.MILLISECONDS);
            Thread.sleep(20);
        }
        // Fails with "timed out" if the condition is still false once the deadline has passed.
        assertTrue("timed out", done.getAsBoolean());
    }

    /**
     * A RecyclerView has child views only after a measure and layout pass, so the list is given an
     * exact 1080×1920 size; without it getChildCount stays 0.
     */
    private static RecyclerView laidOut(RecyclerView rv) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 1080, 1920);
        return rv;
    }

    /**
     * Clicks the view with the given id, then runs every task queued on the main looper so effects
     * posted by the click are visible to the next assertion.
     */
    private static void tap(Activity a, int id) {
        a.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void articleSearchHandsTheTappedThreadBack() throws Exception {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        AtomicReference<AddLinkEntity> back = new AtomicReference<>();
        // The method reference stores whatever entity the search screen hands back; back stays
        // null until a row is clicked.
        ChooseAndSearchArticleActivity.navToActivity(editor, 0, back::set);
        ChooseAndSearchArticleActivity search = Robolectric.buildActivity(ChooseAndSearchArticleActivity.class,
                shadowOf(editor).getNextStartedActivity()).setup().get();

        ((EditText) search.findViewById(R.id.et_search)).setText("bridge");
        tap(search, R.id.tv_search);
        RecyclerView list = ((QfPullRefreshRecycleView) search.findViewById(R.id.recyclerView_search)).getRecycleView();
        // laidOut runs inside the condition, so each poll lays the list out again after results
        // arrive; at least two rows are required, not just one.
        await(() -> laidOut(list).getChildCount() > 1);
        View first = list.getChildAt(0);
        // The row's first child is read as its title view.
        assertEquals("New bridge opens on Monday", ((TextView) ((ViewGroup) first).getChildAt(0)).getText().toString());

        first.performClick();
        // introduce carries the tapped row's title and url the thread link with tid 3.
        assertEquals("New bridge opens on Monday", back.get().introduce);
        assertEquals("talvaza://thread/?tid=3", back.get().url);
        // After handing back the choice, the search screen finishes itself.
        assertTrue(search.isFinishing());
    }

    /**
     * Builds one attachment per type, with the position in its path, so attaches(1, 2, 1) gives p0
     * type 1, p1 type 2, p2 type 1 and order can be checked later.
     */
    private static List<CommonAttachEntity> attaches(int... types) {
        List<CommonAttachEntity> list = new ArrayList<>();
        for (int i = 0; i < types.length; i++) {
            CommonAttachEntity e = new CommonAttachEntity();
            e.setUrl("/sdcard/DCIM/p" + i + ".jpg");
            e.setType(types[i]);
            list.add(e);
        }
        return list;
    }

    /**
     * Opens the preview at the given position from a fresh caller activity, with "0" as the fourth
     * argument, and builds the screen from the Intent that call started.
     */
    private ImagePreviewAndPingTuActivity open(List<CommonAttachEntity> list, int position, ImagePreviewAndPingTuActivity.PingTuDataCallBack back) {
        Activity editor = Robolectric.buildActivity(Activity.class).setup().get();
        ImagePreviewAndPingTuActivity.navToActivity(editor, list, position, "0", back);
        return Robolectric.buildActivity(ImagePreviewAndPingTuActivity.class, shadowOf(editor).getNextStartedActivity()).setup().get();
    }

    @Test
    public void collageHandsBackThePicturesAndTheChosenLayout() {
        AtomicReference<List<CommonAttachEntity>> photos = new AtomicReference<>();
        AtomicReference<String> type = new AtomicReference<>();
        // All three attachments have type 1; the callback saves the list and the layout type it
        // receives.
        ImagePreviewAndPingTuActivity screen = open(attaches(1, 1, 1), 0, (l, t) -> {
            photos.set(l);
            type.set(t);
        });
        tap(screen, R.id.tv_pingtu);
        // With collage mode on, the toggle shows the undo label.
        assertEquals("解除拼图", ((TextView) screen.findViewById(R.id.tv_pingtu)).getText().toString());
        // laidOut creates the model rows so getChildAt can reach them.
        RecyclerView models = laidOut(screen.findViewById(R.id.pingtu_model_recycle));
        // one above the other, side by side, a grid
        assertEquals(3, models.getAdapter().getItemCount());
        // Picks the second model, at index 1.
        models.getChildAt(1).findViewById(R.id.item_image).performClick();

        tap(screen, R.id.tv_finish);
        // Choosing model index 1 yields type "2".
        assertEquals("2", type.get());
        assertEquals(3, photos.get().size());
        // All three pictures come back in their original order.
        assertEquals("/sdcard/DCIM/p0.jpg", photos.get().get(0).getUrl());
        assertTrue(screen.isFinishing());
    }

    @Test
    public void previewDeletesThePictureShownAndRefusesACollageWithAVideo() {
        AtomicReference<List<CommonAttachEntity>> photos = new AtomicReference<>();
        AtomicReference<String> type = new AtomicReference<>();
        // Attachment p1 has type 2, and the preview opens on position 2, which is p2.
        ImagePreviewAndPingTuActivity screen = open(attaches(1, 2, 1), 2, (l, t) -> {
            photos.set(l);
            type.set(t);
        });
        tap(screen, R.id.tv_pingtu);
        // With a type-2 item in the list, collage mode is refused with a toast.
        assertEquals("拼图不允许存在视频", ShadowToast.getTextOfLatestToast());
        // The pager stays visible, so the screen did not switch to collage mode.
        assertEquals(View.VISIBLE, screen.findViewById(R.id.viewpager).getVisibility());

        // Deletes the picture shown, p2.
        tap(screen, R.id.iv_delete);
        tap(screen, R.id.tv_finish);
        // Type "0" is handed back when no collage was made.
        assertEquals("0", type.get());
        assertEquals(2, photos.get().size());
        // Two of three remain and index 1 is still p1, which shows it was p2 that went.
        assertEquals("/sdcard/DCIM/p1.jpg", photos.get().get(1).getUrl());
    }
}
