/*
 * Always one row, laid out by a SingleLayoutHelper in the vlayout feed. Each bind gives the ad
 * entity that row's FrameLayout, so the entity holds the container currently on screen for this
 * slot.
 */
package com.talvaza.forum.activity.infoflowmodule;

import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.GdtAdEntity;

/**
 * A third-party (GDT) ad slot in a feed: one row holding the ad's container, which the ad entity
 * keeps while the ad is shown so the page can release it.
 */
public class InfoFlowGdtAdapter extends QfModuleAdapter<GdtAdEntity, RecyclerView.ViewHolder> {
    private final GdtAdEntity adEntity;

    public InfoFlowGdtAdapter(GdtAdEntity adEntity) {
        this.adEntity = adEntity;
    }

    /**
     * The same object getModuleData returns.
     */
    public GdtAdEntity getAdEntity() {
        return adEntity;
    }

    @Override
    public GdtAdEntity getModuleData() {
        return adEntity;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        FrameLayout container = new FrameLayout(parent.getContext());
        // Full width, with a height that wraps whatever is added to the container.
        container.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(container) {
        };
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        // Runs on every bind, so after recycling the entity points at the new container.
        adEntity.setViewGroup((ViewGroup) holder.itemView);
    }
}
