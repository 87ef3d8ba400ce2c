/*
 * Extends RecyclerView with a helper that installs a vertical, non-reversed LinearLayoutManager
 * and a setter for a boolean head flag that callers supply.
 */
package com.talvaza.forum.wedgit.floatrecyclerview;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

/**
 * The outer list of a page whose last row holds child lists (a special topic's tabs): a vertical
 * list that is told whether the page has head rows above the child lists.
 */
public class ParentRecyclerView extends RecyclerView {
    private boolean headIsNull;

    public ParentRecyclerView(Context context) {
        super(context);
    }

    public ParentRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Must be called before any rows can appear, because neither constructor sets a layout
     * manager.
     */
    public void initLayoutManager() {
        setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
    }

    public void setHeadIsNull(boolean headIsNull) {
        this.headIsNull = headIsNull;
    }
}
