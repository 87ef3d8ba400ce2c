package com.talvaza.forum.activity.infoflowmodule.viewholder;

import android.view.View;

import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder;

/** The app's general row holder (the maker's quick-adapter holder). */
public class BaseView extends BaseViewHolder {
    public BaseView(View view) {
        super(view);
    }
}
