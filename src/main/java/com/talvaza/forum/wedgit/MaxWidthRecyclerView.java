/*
 * Rewrites the width MeasureSpec on every measure so the list never exceeds 70% of the display
 * width.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

/** A RecyclerView no wider than 70% of the screen (the chat bubble width). */
public class MaxWidthRecyclerView extends RecyclerView {
    public MaxWidthRecyclerView(Context context) {
        super(context);
    }

    public MaxWidthRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Recomputed on each measure, so rotation picks up the new width. A 1080-pixel-wide
        // display gives 756.
        int max = (int) (getResources().getDisplayMetrics().widthPixels * 0.7f);
        int size = MeasureSpec.getSize(widthSpec);
        // An EXACTLY 1000 spec becomes AT_MOST 756, while an EXACTLY 600 spec stays exact.
        if (MeasureSpec.getMode(widthSpec) == MeasureSpec.UNSPECIFIED || size > max) {
            widthSpec = MeasureSpec.makeMeasureSpec(max, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
