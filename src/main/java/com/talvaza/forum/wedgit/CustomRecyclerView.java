/*
 * Replaces an unbounded height measurement with a very large at-most bound. The list then measures
 * and lays out its rows as it would in a bounded parent, while its height still follows its rows.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

/** The header list of a page under a collapsing app bar: a RecyclerView that lets the bar scroll. */
public class CustomRecyclerView extends RecyclerView {
    public CustomRecyclerView(Context context) {
        super(context);
    }

    public CustomRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        // Only this XML constructor turns nested scrolling on; the one-argument constructor keeps
        // the default.
        setNestedScrollingEnabled(true);
    }

    /**
     * The app bar measures its children unbounded; the list then lays out its rows in as much
     * height as they take (rows laid out in no height would show nothing).
     */
    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED) {
            // MAX_VALUE >> 2 fits in the 30 size bits of a measure spec, whereas MAX_VALUE itself
            // would spill into the mode bits.
            heightSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
