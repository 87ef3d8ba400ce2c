package com.talvaza.forum.base.module;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.DelegateAdapter;

/**
 * One module of a module list (a banner, a card row, a list of threads…): a vlayout sub-adapter
 * that also hands back the module data it shows.
 */
public abstract class QfModuleAdapter<T, VH extends RecyclerView.ViewHolder> extends DelegateAdapter.Adapter<VH> {

    /** Whether a divider line follows the module (ModuleItemEntity.line). */
    protected int line;

    public abstract T getModuleData();

    public QfModuleAdapter<T, VH> withLine(int line) {
        this.line = line;
        return this;
    }

    /** The list binds through onBindViewHolderWithOffset; a plain bind is the same with the module position. */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolderWithOffset(holder, position, position);
    }
}
