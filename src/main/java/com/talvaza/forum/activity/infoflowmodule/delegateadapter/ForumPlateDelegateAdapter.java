/*
 * Adds a page type to the info-flow delegate adapter and inherits all module handling. The value
 * is only stored here and read back through getPageType.
 */
package com.talvaza.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;

/**
 * The feed list of a board's tab: the board's module items (as the info-flow feed shows them),
 * appended page by page; BaseQfDelegateAdapter builds its thread items (types 111 to 113). The
 * page type tells which tab it serves (1 publish, 2 hot, ...).
 */
public class ForumPlateDelegateAdapter extends InfoFlowDelegateAdapter {
    /**
     * Stays 0 until setPageType is called.
     */
    private int pageType;

    public ForumPlateDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }
}
