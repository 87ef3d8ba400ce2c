/*
 * Rebuilds its children on every setTags call: one white, small-text label per group, in list
 * order, with the group's background colour when that colour parses.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.entity.live.groupsBean;
import com.talvaza.forum.entity.live.tagsBean;

/**
 * A user's level and group badges in a row: one small label per group, in the group's colour.
 */
public class UserLevelLayout extends LinearLayout {

    public UserLevelLayout(Context context) {
        super(context);
    }

    public UserLevelLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /** Shows the tags' groups (none when tags is null). */
    public void setTags(tagsBean tags) {
        // Cleared first so that repeated calls replace the badges instead of adding to them; a
        // null input therefore leaves the row empty.
        removeAllViews();
        if (tags == null || tags.getGroups() == null) {
            return;
        }
        for (groupsBean group : tags.getGroups()) {
            TextView badge = new TextView(getContext());
            badge.setText(group.getText());
            badge.setTextColor(Color.WHITE);
            badge.setTextSize(10);
            // setPadding takes pixels, so this side padding does not scale with screen density.
            badge.setPadding(6, 0, 6, 0);
            // An empty colour, or one that Color.parseColor rejects, leaves that label without a
            // background instead of failing the whole row.
            if (!TextUtils.isEmpty(group.getBgcolor())) {
                try {
                    badge.setBackgroundColor(Color.parseColor(group.getBgcolor()));
                } catch (IllegalArgumentException ignored) {
                }
            }
            addView(badge);
        }
    }
}
