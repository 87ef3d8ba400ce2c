package com.talvaza.forum.activity.My.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.my.CompanyGroupChatItemEntity;

/**
 * The company's group chats (module 137): a title row, then one row per item (view type 1022, its holders shared through the
 * list's pool).
 */
public class CompanyChatModuleAdapter extends QfModuleAdapter<CompanyGroupChatItemEntity, RecyclerView.ViewHolder> {
    private static final int TYPE_TITLE = 10220;
    private static final int TYPE_ITEM = 1022;
    private final Context context;
    private final CompanyGroupChatItemEntity data;
    private final RecyclerView.RecycledViewPool pool;

    public CompanyChatModuleAdapter(Context context, CompanyGroupChatItemEntity data, RecyclerView.RecycledViewPool pool) {
        this.context = context;
        this.data = data;
        this.pool = pool;
    }

    @Override
    public CompanyGroupChatItemEntity getModuleData() {
        return data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        return 1 + (data.getItems() == null ? 0 : data.getItems().size());
    }

    @Override
    public int getItemViewType(int position) {
        return position == 0 ? TYPE_TITLE : TYPE_ITEM;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView row = new TextView(context);
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        ((TextView) holder.itemView).setText(position == 0 ? data.getTitle() : data.getItems().get(position - 1).getName());
    }
}
