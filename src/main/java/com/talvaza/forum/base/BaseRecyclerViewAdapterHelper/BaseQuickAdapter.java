/*
 * Fixes the library quick adapter's holder type to the app's BaseViewHolder, so subclasses name
 * only their item type; createBaseViewHolder builds that holder for each inflated row.
 */
package com.talvaza.forum.base.BaseRecyclerViewAdapterHelper;

import android.view.View;

import java.util.List;

/** The app's quick adapter with one type argument: rows are plain {@link BaseViewHolder}s. */
public abstract class BaseQuickAdapter<T> extends com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter<T, BaseViewHolder> {
    public BaseQuickAdapter(int layoutResId, List<T> data) {
        super(layoutResId, data);
    }

    @Override
    protected BaseViewHolder createBaseViewHolder(View view) {
        return new BaseViewHolder(view);
    }
}
