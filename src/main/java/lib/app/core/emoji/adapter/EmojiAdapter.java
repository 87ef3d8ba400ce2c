/*
 * Fills a seven-column grid with one square ImageView per emoji, sizing every cell from the width
 * given at construction and reusing any ImageView the grid hands back.
 */
package lib.app.core.emoji.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import lib.app.core.emoji.entity.EmojiEntity;

import java.util.List;

/**
 * The cells of an emoji grid of 7 columns: each a square picture a seventh of the given width.
 */
public class EmojiAdapter extends BaseAdapter {
    private static final int COLUMNS = 7;
    private final Context context;
    private final List<EmojiEntity> emojis;
    private final int cellSize;

    public EmojiAdapter(Context context, List<EmojiEntity> emojis, int screenWidth) {
        this.context = context;
        this.emojis = emojis;
        // Integer division drops the remainder, so a width of 1080 gives cells of 154 pixels and
        // leaves 2 pixels unused.
        this.cellSize = screenWidth / COLUMNS;
    }

    @Override
    public int getCount() {
        // A null list counts as empty, so the grid shows no cells instead of failing.
        return emojis == null ? 0 : emojis.size();
    }

    @Override
    public EmojiEntity getItem(int position) {
        return emojis.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // Every property is set again below, so a reused view keeps nothing from its previous
        // emoji.
        ImageView view = convertView instanceof ImageView ? (ImageView) convertView : new ImageView(context);
        view.setLayoutParams(new AbsListView.LayoutParams(cellSize, cellSize));
        view.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
        // The padding is a fifth of the cell on every side, so 154-pixel cells get 30 pixels.
        int pad = cellSize / 5;
        view.setPadding(pad, pad, pad, pad);
        EmojiEntity emoji = getItem(position);
        view.setImageResource(emoji.getResId());
        view.setContentDescription(emoji.getName());
        return view;
    }
}
