/*
 * setPileData builds one line of text: up to SHOWN names, each followed by a space, then the label
 * for the type and the count. The row's visibility depends on count alone, so it hides at zero or
 * less even when users were passed.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.talvaza.forum.entity.common.CommonUserEntity;

import java.util.List;

/** The row of givers under a video: the first few users who sent a gift or a reward, and the count. */
public class VideoDetailPileLayout extends LinearLayout {
    public enum TYPE {
        GIFT, REWARD
    }

    private static final int SHOWN = 3;
    private TYPE type;
    private final TextView text;

    public VideoDetailPileLayout(Context context) {
        this(context, null);
    }

    public VideoDetailPileLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        text = new TextView(context);
        addView(text);
    }

    public TYPE getType() {
        return type;
    }

    public void setPileData(TYPE type, List<CommonUserEntity> users, int count) {
        this.type = type;
        StringBuilder names = new StringBuilder();
        // Stops at the end of the list or at SHOWN, so a null or short list is fine; five users
        // show the first three.
        for (int i = 0; users != null && i < users.size() && i < SHOWN; i++) {
            CommonUserEntity user = users.get(i);
            // A null username falls back to the uid.
            names.append(user.getUsername() != null ? user.getUsername() : String.valueOf(user.getUid())).append(' ');
        }
        names.append(type == TYPE.GIFT ? "送礼 " : "打赏 ").append(count);
        text.setText(names.toString());
        setVisibility(count > 0 ? VISIBLE : GONE);
    }
}
