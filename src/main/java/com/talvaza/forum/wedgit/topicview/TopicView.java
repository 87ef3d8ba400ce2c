/*
 * Builds one clickable chip per topic and keeps three lists aligned by index: the topic, its chip
 * and its selected flag. A tap flips the flag, recolours the chip and posts a PaiTopicState on the
 * application bus. The limit check compares maxSize with the count the owner last passed to
 * setmCurrentTopicSize. setTopic must run before toggle or setTopicSelected, because those methods
 * index the lists it fills.
 */
package com.talvaza.forum.wedgit.topicview;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.talvaza.forum.MyApplication;
import com.talvaza.forum.R;
import com.talvaza.forum.entity.pai.TopicEntity;

import java.util.ArrayList;
import java.util.List;

import app.pai.PaiTopicState;

/**
 * The topics a post can take, one chip each. Tapping a chip selects or unselects it and tells the
 * publish screen (PaiTopicState, hot = selected); a new pick is refused once the post already has
 * the most topics allowed.
 */
public class TopicView extends LinearLayout {
    /**
     * topics, chips and selected always grow and clear together, so entry i in one list belongs to
     * entry i in the others.
     */
    private final List<TopicEntity.DataEntity> topics = new ArrayList<>();
    private final List<TextView> chips = new ArrayList<>();
    private final List<Boolean> selected = new ArrayList<>();
    /**
     * Integer.MAX_VALUE means no limit until setMaxSize is called.
     */
    private int maxSize = Integer.MAX_VALUE;
    /**
     * Only the owner sets this, and toggle only reads it, so the limit uses whatever count was
     * passed in last.
     */
    private int mCurrentTopicSize;

    public TopicView(Context context) {
        super(context);
    }

    public TopicView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Every call drops all old chips and starts each new topic unselected; a null list leaves the
     * view empty.
     */
    public void setTopic(List<TopicEntity.DataEntity> list) {
        removeAllViews();
        topics.clear();
        chips.clear();
        selected.clear();
        if (list == null) {
            return;
        }
        for (int i = 0; i < list.size(); i++) {
            final int index = i;
            TopicEntity.DataEntity topic = list.get(i);
            TextView chip = new TextView(getContext());
            chip.setText("#" + topic.getName() + "#");
            chip.setTextSize(TypedValue.COMPLEX_UNIT_SP, 13);
            chip.setPadding(16, 8, 16, 8);
            // The copied index is fixed per chip, so each chip always toggles its own entry.
            chip.setOnClickListener(v -> toggle(index));
            topics.add(topic);
            chips.add(chip);
            selected.add(false);
            addView(chip);
            show(i);
        }
    }

    private void toggle(int index) {
        boolean select = !selected.get(index);
        // Only adding is limited. With maxSize 3 and a count of 3, selecting shows the toast and
        // changes nothing, while unselecting still goes through.
        if (select && mCurrentTopicSize >= maxSize) {
            Toast.makeText(getContext(), "最多可添加" + maxSize + "个话题", Toast.LENGTH_SHORT).show();
            return;
        }
        setTopicSelected(index, select);
        // The posted state carries the topic and the new flag as hot, so listeners learn both
        // picks and un-picks.
        PaiTopicState state = new PaiTopicState();
        state.setData(topics.get(index));
        state.setHot(select);
        MyApplication.getBus().post(state);
    }

    public void setTopicSelected(int index, boolean isSelected) {
        // An index outside the current list is ignored rather than thrown, so callers may pass
        // stale indexes after setTopic.
        if (index < 0 || index >= selected.size()) {
            return;
        }
        selected.set(index, isSelected);
        show(index);
    }

    private void show(int index) {
        // Selected chips take the app colour resource; unselected chips are a fixed grey.
        chips.get(index).setTextColor(selected.get(index)
                ? ContextCompat.getColor(getContext(), R.color.color_0072ff) : 0xff666666);
    }

    public void setMaxSize(int maxSize) {
        this.maxSize = maxSize;
    }

    public void setmCurrentTopicSize(int size) {
        this.mCurrentTopicSize = size;
    }
}
