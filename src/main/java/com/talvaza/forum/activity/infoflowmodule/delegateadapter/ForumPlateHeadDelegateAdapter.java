/*
 * Fills the header of a board or channel page through the inherited module building. Each item
 * goes through addSingleData, then the whole adapter list is handed to the layout and redrawn.
 */
package com.talvaza.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;

/** The header modules of a board or channel page (over its tabs), set as one whole. */
public class ForumPlateHeadDelegateAdapter extends ForumPlateDelegateAdapter {

    public ForumPlateHeadDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }

    /** Shows the given header items (after {@link #cleanData()} they replace the former). */
    public void setData(List<ModuleItemEntity> items) {
        // A null list adds nothing, but the adapter is still redrawn and the footer reset.
        if (items != null) {
            for (ModuleItemEntity item : items) {
                addSingleData(item);
            }
        }
        // Re-registers the adapter list so the layout manager sees the modules just added before
        // notifyDataSetChanged.
        setQfAdapters(getAdapters());
        notifyDataSetChanged();
        setFooterState(0);
    }
}
