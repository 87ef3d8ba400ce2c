/*
 * A vertical LinearLayoutManager that reports it can't scroll vertically. Its RecyclerView then
 * doesn't scroll on vertical drags and flings.
 */
package com.talvaza.forum.wedgit;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** A vertical LinearLayoutManager for a list nested in another: it never scrolls by itself, so it shows all rows. */
public class FullyLinearLayoutManager extends LinearLayoutManager {
    public FullyLinearLayoutManager(Context context) {
        super(context);
    }

    @Override
    public boolean canScrollVertically() {
        return false;
    }
}
