package com.talvaza.forum.activity.adapter;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.live.LiveBarrageEntity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;

import shared.toolkit.util.AppContext;

/** The live room's comment rows: how a comment and a gift read once bound. */
@RunWith(RobolectricTestRunner.class)
public class LiveBarrageAdapterTest {
    private LiveBarrageAdapter adapter;

    @Before
    public void setUp() {
        AppContext.init(RuntimeEnvironment.getApplication());
        Fresco.initialize(RuntimeEnvironment.getApplication());
        adapter = new LiveBarrageAdapter(RuntimeEnvironment.getApplication());
        adapter.setBarrages(new ArrayList<>(Arrays.asList(
                new LiveBarrageEntity(1, null, "1001", "member", "Tom", "hello", null, null),
                new LiveBarrageEntity(2, null, "1001", null, "Ann", "sent a rose", "3", "file://" + new File(RuntimeEnvironment.getApplication().getCacheDir(), "rose.png")))));
    }

    private String row(int position) {
        FrameLayout parent = new FrameLayout(RuntimeEnvironment.getApplication());
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(parent, 0);
        adapter.onBindViewHolder(holder, position);
        return ((TextView) holder.itemView.findViewById(R.id.tv_item_live_barrage)).getText().toString();
    }

    @Test
    public void commentReadsLevelNameAndText() {
        assertEquals(" member  Tom：hello", row(0));
    }

    @Test
    public void giftRowEndsWithItsCount() {
        assertEquals("Ann：sent a rose x3", row(1));
    }
}
