/*
 * Chooses each row's layout from the item's type, through a type-to-layout map that subclasses
 * fill, and can put one header row in front of the data. That header row is a single vertical
 * LinearLayout holding every added header view, so each data row is shifted down by one position.
 * getItemCount, getItemViewType and onBindViewHolder all apply that same shift.
 */
package com.qianfanyun.qfui.recycleview.adapter;

import android.util.SparseIntArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;

import java.util.List;

/**
 * A quick adapter whose items choose their layout by item type (addItemType), with an optional
 * header row above them (addHeaderView): header views stack in one row at position 0.
 */
public abstract class BaseMultiItemQuickAdapter<T extends MultiItemEntity, K extends BaseViewHolder> extends BaseQuickAdapter<T, K> {
    /**
     * Marks the header row's view type, so item types must not use this value.
     */
    private static final int HEADER_VIEW = 0x10000111;
    private final SparseIntArray layouts = new SparseIntArray();
    private LinearLayout headerLayout;

    public BaseMultiItemQuickAdapter(List<T> data) {
        // Layout id 0 is passed because the layouts come from addItemType, not from one shared
        // layout.
        super(0, data);
    }

    protected void addItemType(int type, int layoutResId) {
        layouts.put(type, layoutResId);
    }

    public void addHeaderView(View header) {
        if (headerLayout == null) {
            headerLayout = new LinearLayout(header.getContext());
            headerLayout.setOrientation(LinearLayout.VERTICAL);
            headerLayout.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        headerLayout.addView(header);
        // Refreshes the whole list, because adding the first header shifts every data row down by
        // one.
        notifyDataSetChanged();
    }

    public int getHeaderLayoutCount() {
        // Counts at most one header row, however many header views have been added.
        return headerLayout == null ? 0 : 1;
    }

    @Override
    public int getItemCount() {
        return getHeaderLayoutCount() + mData.size();
    }

    @Override
    public int getItemViewType(int position) {
        if (position < getHeaderLayoutCount()) {
            return HEADER_VIEW;
        }
        return mData.get(position - getHeaderLayoutCount()).getItemType();
    }

    @NonNull
    @Override
    public K onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        mContext = parent.getContext();
        if (viewType == HEADER_VIEW) {
            // The one header layout may still be attached through an earlier holder, and a view
            // can have only one parent, so it is detached before reuse.
            if (headerLayout.getParent() != null) {
                ((ViewGroup) headerLayout.getParent()).removeView(headerLayout);
            }
            return createBaseViewHolder(headerLayout);
        }
        // SparseIntArray.get returns 0 for a type that was never registered, so every item type
        // must be added with addItemType first.
        return createBaseViewHolder(LayoutInflater.from(mContext).inflate(layouts.get(viewType), parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull K holder, int position) {
        if (holder.getItemViewType() != HEADER_VIEW) {
            // With a header present, position 3 binds mData.get(2); the header row itself is not
            // bound.
            convert(holder, mData.get(position - getHeaderLayoutCount()));
        }
    }
}
