/*
 * Base class for one module's sub-adapter in a module list. It carries the module's data, its
 * divider flag and its place in the list, which the list renumbers whenever it re-sets its
 * modules. A plain bind is routed to the offset bind, so subclasses implement binding once.
 */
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

    /** The module's place in its list (set by the list when it shows the modules). */
    private int modulePosition;

    public abstract T getModuleData();

    /** The id of the module's data, for statistics (none by default). */
    public Object getModuleId() {
        return null;
    }

    /** The module's row came into view; true when it reported its exposure. */
    public boolean onExposure(VH holder, T data) {
        return false;
    }

    public int getModulePosition() {
        return modulePosition;
    }

    /**
     * Package-private, so only code in this package, such as setQfAdapters, sets it.
     */
    void setModulePosition(int modulePosition) {
        this.modulePosition = modulePosition;
    }

    /** Takes the module out of the list it is shown in. */
    public void removeModule(BaseQfDelegateAdapter delegateAdapter, java.util.List<QfModuleAdapter> adapters, QfModuleAdapter module) {
        if (delegateAdapter != null && adapters != null) {
            // Removes the first element equal to module, then renumbers and redraws through the
            // list; with either argument null nothing happens.
            adapters.remove(module);
            delegateAdapter.setQfAdapters(adapters);
            delegateAdapter.notifyDataSetChanged();
        }
    }

    public QfModuleAdapter<T, VH> withLine(int line) {
        // Returns this so the call can be chained after the constructor.
        this.line = line;
        return this;
    }

    /** The list binds through onBindViewHolderWithOffset; a plain bind is the same with the module position. */
    @Override
    public void onBindViewHolder(VH holder, int position) {
        onBindViewHolderWithOffset(holder, position, position);
    }
}
