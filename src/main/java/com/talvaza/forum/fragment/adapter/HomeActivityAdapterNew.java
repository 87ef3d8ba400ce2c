/*
 * Adds nothing to InfoFlowDelegateAdapter and passes the context, view pool and layout manager
 * straight through, so the activity column renders modules the same way as the info-flow feed.
 */
package com.talvaza.forum.fragment.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.activity.infoflowmodule.delegateadapter.InfoFlowDelegateAdapter;

/** The module list of the activity column: the info-flow modules of its pages, with the paging footer. */
public class HomeActivityAdapterNew extends InfoFlowDelegateAdapter {
    public HomeActivityAdapterNew(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }
}
