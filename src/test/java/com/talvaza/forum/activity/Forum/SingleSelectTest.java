/*
 * Checks SingleSelectActivity. With a SortTypeEntity.DataBean field of kind 7 and options "New"
 * and "Used", a tap on the second option must post one "single_select" SelectEvent holding its
 * text, option id and kind id, then finish. Events reach the test through onEvent, because setUp
 * registers the test instance on MyApplication's bus. Opened with no field, the screen lists
 * nothing, and its back view finishes without posting.
 */
package com.talvaza.forum.activity.Forum;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.entity.forum.MultiLevelEntity;
import com.talvaza.forum.entity.forum.SortTypeEntity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

import app.forum.core.event.select.SelectEvent;
import shared.toolkit.util.AppContext;

/** SingleSelectActivity lists a field's options and hands the tapped one back on the bus. */
@RunWith(RobolectricTestRunner.class)
public class SingleSelectTest {
    /**
     * Events the bus delivered to this test instance, in order of arrival.
     */
    private final List<SelectEvent> received = new ArrayList<>();

    /**
     * Public so the bus can call it for every SelectEvent posted while the test is registered.
     */
    public void onEvent(SelectEvent event) {
        received.add(event);
    }

    @Before
    public void setUp() {
        // AppContext is set up before the screen is built, because these tests do not start the
        // shared servers.
        AppContext.init(RuntimeEnvironment.getApplication());
        MyApplication.getBus().register(this);
    }

    @After
    public void tearDown() {
        // Unregistering keeps this test instance from receiving events posted by later tests.
        MyApplication.getBus().unregister(this);
    }

    /**
     * Option ids are the list size plus 1, so "New" gets 1 and "Used" gets 2.
     */
    private SortTypeEntity.DataBean field() {
        SortTypeEntity.DataBean field = new SortTypeEntity.DataBean();
        field.setKindid(7);
        List<MultiLevelEntity> options = new ArrayList<>();
        for (String text : new String[]{"New", "Used"}) {
            MultiLevelEntity option = new MultiLevelEntity();
            option.setContent(text);
            option.setOptionid(options.size() + 1);
            options.add(option);
        }
        field.setSelect(options);
        return field;
    }

    @Test
    public void tappingAnOptionPostsItAndCloses() {
        SortTypeEntity.DataBean field = field();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SingleSelectActivity.class)
                .putExtra("SINGLE_SELECT", field);
        SingleSelectActivity activity = Robolectric.buildActivity(SingleSelectActivity.class, intent).setup().get();
        RecyclerView list = activity.rv_select_content;
        list.measure(0, 0);
        list.layout(0, 0, 480, 800);
        assertEquals(2, list.getAdapter().getItemCount());
        TextView second = list.findViewHolderForAdapterPosition(1).itemView.findViewById(com.talvaza.forum.R.id.tv_content);
        assertEquals("Used", second.getText().toString());

        list.findViewHolderForAdapterPosition(1).itemView.performClick();

        // A single tap must post exactly one event, not one per bound row.
        assertEquals(1, received.size());
        SelectEvent event = received.get(0);
        assertEquals("single_select", event.getType());
        assertEquals("Used", event.getContent());
        assertEquals(2, event.getOptionId());
        assertEquals(7, event.getKindId());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAndNoDataPostNothing() {
        // No SINGLE_SELECT extra is given, so the screen must build with an empty list and not
        // crash.
        ActivityController<SingleSelectActivity> c = Robolectric.buildActivity(SingleSelectActivity.class).setup();
        assertEquals(0, c.get().rv_select_content.getAdapter().getItemCount());
        c.get().ll_finish.performClick();
        assertTrue(c.get().isFinishing());
        // Leaving through the back view must post nothing.
        assertTrue(received.isEmpty());
    }
}
