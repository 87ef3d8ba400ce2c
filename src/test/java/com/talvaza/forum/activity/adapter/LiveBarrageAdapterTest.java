/*
 * Binds LiveBarrageAdapter rows for a plain comment and a gift, then reads back the text of the
 * row's barrage TextView. The gift's picture is a file URI in the cache directory. Only the
 * picture test writes that file, and it then polls for the image span, since the picture is added
 * after the bind returns.
 */
package com.talvaza.forum.activity.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.graphics.Bitmap;
import android.os.Looper;
import android.text.Spanned;
import android.text.style.ImageSpan;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.R;
import com.talvaza.forum.entity.live.LiveBarrageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

import shared.toolkit.util.AppContext;

/** The live room's comment rows: how a comment and a gift read once bound. */
@RunWith(RobolectricTestRunner.class)
public class LiveBarrageAdapterTest {
    /**
     * Rebuilt before every test with the same two barrages.
     */
    private LiveBarrageAdapter adapter;

    @Before
    public void setUp() {
        // AppContext is initialised before the adapter is built.
        AppContext.init(RuntimeEnvironment.getApplication());
        adapter = new LiveBarrageAdapter(RuntimeEnvironment.getApplication());
        // Row 0 carries a level and no gift fields. Row 1 has no level, but has a gift count of 3
        // and a picture path.
        adapter.setBarrages(new ArrayList<>(Arrays.asList(
                new LiveBarrageEntity(1, null, "1001", "member", "Tom", "hello", null, null),
                new LiveBarrageEntity(2, null, "1001", null, "Ann", "sent a rose", "3", "file://" + new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.png")))));
    }

    /**
     * Creates a fresh holder in a throwaway parent on each call, so one row's binding never shows
     * up in another.
     */
    private String row(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_item_live_barrage)).getText().toString();
    }

    @Test
    public void commentReadsLevelNameAndText() {
        // The level is padded by a space on each side, with one more space before the name, and
        // the name and text are joined by a full-width colon.
        assertEquals(" member  Tom：hello", row(0));
    }

    @Test
    public void giftRowEndsWithItsCount() {
        // With no level, the row starts at the name, and the count follows two spaces as x3.
        assertEquals("Ann：sent a rose  x3", row(1));
    }

    /** A gift row draws the gift's picture, once loaded, before its count. */
    @Test
    public void giftRowShowsTheGiftsPicture() throws Exception {
        // A 20 by 20 PNG is written where the gift entity points, before the bind starts loading
        // it.
        try (FileOutputStream out = new FileOutputStream(new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.png"))) {
            Bitmap.createBitmap(20, 20, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(RuntimeEnvironment.getApplication()), 0);
        adapter.onBindViewHolder(holder, 1);
        TextView text = holder.itemView.findViewById(R.id.tv_item_live_barrage);
        // Polls for up to 8 seconds, idling the main looper between 20 ms sleeps, until the
        // picture span appears.
        for (long end = System.currentTimeMillis() + 8000; pictures(text).length == 0 && System.currentTimeMillis() < end; ) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        ImageSpan[] gift = pictures(text);
        assertEquals(1, gift.length);
        // The span sits on the one character right before the trailing " x3"; in a 20-character
        // row, it starts at 16.
        assertEquals(text.length() - " x3".length() - 1, ((Spanned) text.getText()).getSpanStart(gift[0]));
    }

    private static ImageSpan[] pictures(TextView text) {
        // Every ImageSpan over the whole text, or an empty array before the picture arrives.
        return ((Spanned) text.getText()).getSpans(0, text.length(), ImageSpan.class);
    }
}
