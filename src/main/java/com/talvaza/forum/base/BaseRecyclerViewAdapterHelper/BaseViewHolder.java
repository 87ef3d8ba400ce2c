/*
 * Adds nothing to the library holder; it only gives the app's adapters a holder type of their own.
 */
package com.talvaza.forum.base.BaseRecyclerViewAdapterHelper;

import android.view.View;

/** Row holder of the app's one-type-argument quick adapter. */
public class BaseViewHolder extends com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder {
    public BaseViewHolder(View view) {
        super(view);
    }
}
