/*
 * Sets item offsets. Every row gets space pixels below it and, with includeFirst, adapter position
 * 0 also gets them above.
 */
package com.talvaza.forum.wedgit;

import android.graphics.Rect;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

/**
 * Space under each row of a vertical list; with includeFirst, the same space above the first row
 * too.
 */
public class LinearSpacesBottomItemDecoration extends RecyclerView.ItemDecoration {
    private final int space;
    private final boolean includeFirst;

    public LinearSpacesBottomItemDecoration(int space, boolean includeFirst) {
        this.space = space;
        this.includeFirst = includeFirst;
    }

    @Override
    public void getItemOffsets(@NonNull Rect outRect, @NonNull View view, @NonNull RecyclerView parent, @NonNull RecyclerView.State state) {
        outRect.bottom = space;
        // getChildAdapterPosition gives NO_POSITION (-1) for a view without a current position, so
        // such a row gets no top space.
        if (includeFirst && parent.getChildAdapterPosition(view) == 0) {
            outRect.top = space;
        }
    }
}
