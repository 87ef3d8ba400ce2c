/*
 * Groups, as a nested class, the item decoration that icon grids use for spacing. The outer class
 * holds nothing else and cannot be created.
 */
package com.talvaza.forum.activity.infoflowmodule.viewholder;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/** The holder family of icon entrance modules; its grids keep their icons apart with {@link MarginDecoration}. */
public class InfoFlowIconEntranceViewHolder {
    private InfoFlowIconEntranceViewHolder() {
    }

    /** Even gaps around the icons of a grid of spanCount columns. */
    public static class MarginDecoration extends RecyclerView.ItemDecoration {
        private final int margin;
        private final int spanCount;

        public MarginDecoration(Context context, int spanCount) {
            // Four dp in pixels: at density 2.0 each gap is 8 px.
            this.margin = (int) (4 * context.getResources().getDisplayMetrics().density);
            this.spanCount = spanCount;
        }

        @Override
        public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
            int position = parent.getChildAdapterPosition(view);
            // Every item gets the margin on the left, right and bottom, and on top too unless it
            // sits in the first row. With spanCount 4, positions 0 to 3 get a top of 0, and so
            // does a view whose position is -1.
            outRect.set(margin, position < spanCount ? 0 : margin, margin, margin);
        }
    }
}
