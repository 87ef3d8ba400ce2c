/*
 * Builds a seven-column GridView in code, and initView must run before it shows anything. The
 * emoji list from DisplayRules gets a delete key appended at its end. The tap handler passes the
 * entity at the tapped position to the listener, so the delete key reaches the listener like any
 * other emoji and is told apart by its name "delete:".
 */
package com.talvaza.forum.newforum.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;
import android.widget.LinearLayout;

import androidx.annotation.Nullable;
import androidx.fragment.app.FragmentManager;

import com.qianfan.DisplayRules;
import com.talvaza.forum.R;
import com.talvaza.forum.newforum.callback.GetDataListener;

import java.util.List;

import lib.app.core.emoji.adapter.EmojiAdapter;
import lib.app.core.emoji.entity.EmojiEntity;

/** The editors' emoji panel: DisplayRules' emoji and a delete key; a tap hands the emoji on. */
public class ExpressionView extends LinearLayout {
    private final GridView grid;

    public ExpressionView(Context context) {
        this(context, null);
    }

    public ExpressionView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        grid = new GridView(context);
        grid.setId(R.id.expression_grid);
        grid.setNumColumns(7);
        addView(grid, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
    }

    public void initView(FragmentManager fragmentManager, GetDataListener<EmojiEntity> listener) {
        List<EmojiEntity> emojis = DisplayRules.getAllByType(DisplayRules.TYPE_DEFAULT);
        // The key is added to the list DisplayRules returned, after all its entries, so it is
        // always the last cell.
        emojis.add(new EmojiEntity(R.mipmap.del_on, DisplayRules.TYPE_DEFAULT, "delete:"));
        grid.setAdapter(new EmojiAdapter(getContext(), emojis, getResources().getDisplayMetrics().widthPixels));
        grid.setOnItemClickListener((parent, view, position, id) -> listener.getData(emojis.get(position)));
    }
}
