/*
 * Replaces the parent's height limit with the largest AT_MOST size a MeasureSpec can hold (its top
 * two bits carry the mode, hence the shift), so GridView measures every row and does not scroll on
 * its own.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.GridView;

/** A grid of square tiles laid out in full inside a scrolling page: it takes the height all its rows need. */
public class SquareGridView extends GridView {
    public SquareGridView(Context context) {
        super(context);
    }

    public SquareGridView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, View.MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2, View.MeasureSpec.AT_MOST));
    }
}
