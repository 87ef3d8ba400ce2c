/*
 * Builds a real RecyclerView with a VirtualLayoutManager inside a Robolectric activity and feeds
 * the header adapter parsed JSON through loadData. It then drains the main looper so the layout
 * pass runs, and reads the header row's child TextViews by index. Finally it checks that
 * updateRemark replaces the first child's text once the looper has been drained again.
 */
package com.talvaza.forum.activity.My.adapter;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.alibaba.fastjson.JSON;
import com.talvaza.forum.Stands;
import com.talvaza.forum.entity.my.CompanyActivityEntity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The my-page header list shows a person header module (name, signature), and a remark given later in place of the name. */
@RunWith(RobolectricTestRunner.class)
public class UserHeaderDelegateAdapterTest {
    @BeforeClass
    public static void stands() {
        Stands.start();
    }

    @Test
    public void personHeaderShowsNameSignatureAndRemark() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView list = new RecyclerView(host);
        VirtualLayoutManager layoutManager = new VirtualLayoutManager(host);
        list.setLayoutManager(layoutManager);
        // The adapter gets the same VirtualLayoutManager the list uses, and the test later reads
        // rows back from that manager by adapter position.
        UserHeaderDelegateAdapter adapter = new UserHeaderDelegateAdapter(host, new RecyclerView.RecycledViewPool(), layoutManager);
        list.setAdapter(adapter);
        host.setContentView(list);
        // The assertions below expect this single head entry to render as a LinearLayout with the
        // username at child 0 and the signature at child 1.
        adapter.loadData(JSON.parseObject("{\"head\":[{\"type\":134,\"data\":{\"user\":{\"uid\":3,\"username\":\"Ann\",\"signature\":\"Hello\"}}}]}",
                CompanyActivityEntity.DataEntity.class));
        // Layout and adapter updates are posted to the paused main looper, so
        // findViewByPosition(0) would still return null without this idle.
        shadowOf(Looper.getMainLooper()).idle();

        LinearLayout header = (LinearLayout) layoutManager.findViewByPosition(0);
        assertEquals("Ann", ((TextView) header.getChildAt(0)).getText().toString());
        assertEquals("Hello", ((TextView) header.getChildAt(1)).getText().toString());
        // The row is fetched again after the next idle instead of reusing header, so the check
        // also holds if the update rebinds or replaces the row view.
        adapter.updateRemark("Boss");
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Boss", ((TextView) ((LinearLayout) layoutManager.findViewByPosition(0)).getChildAt(0)).getText().toString());
    }
}
