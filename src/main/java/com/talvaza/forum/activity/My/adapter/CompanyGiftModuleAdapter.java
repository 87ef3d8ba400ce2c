/*
 * Lays out one module of the list as a single linear column: row 0 shows the entity's title, and
 * each following row shows one item's cover and name. Both view types come from one constructor
 * argument, so a subclass reuses the whole layout under its own types. onCreateViewHolder builds
 * the views in code and onBindViewHolderWithOffset fills them by child index, so the two must
 * agree on the child order.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.LinearLayoutHelper;
import com.facebook.drawee.view.SimpleDraweeView;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.my.CompanyGiftItemEntity;

/**
 * The gifts the user received (module 136): a title row, then one row per item, its cover and name
 * (view type 1021, its holders shared through the list's pool). CompanyChatModuleAdapter shows the
 * company's group chats the same way under its own view type.
 */
public class CompanyGiftModuleAdapter extends QfModuleAdapter<CompanyGiftItemEntity, RecyclerView.ViewHolder> {
    /**
     * Always typeItem times 10, so different modules get distinct title types as well as distinct
     * item types.
     */
    private final int typeTitle;
    private final int typeItem;
    private final Context context;
    private final CompanyGiftItemEntity data;
    private final RecyclerView.RecycledViewPool pool;

    public CompanyGiftModuleAdapter(Context context, CompanyGiftItemEntity data, RecyclerView.RecycledViewPool pool) {
        this(context, data, pool, 1021);
    }

    /** Items get view type typeItem, the title row typeItem * 10. */
    protected CompanyGiftModuleAdapter(Context context, CompanyGiftItemEntity data, RecyclerView.RecycledViewPool pool, int typeItem) {
        this.context = context;
        this.data = data;
        this.pool = pool;
        this.typeItem = typeItem;
        // With 1021 the title type is 10210; with 1022 it is 10220.
        this.typeTitle = typeItem * 10;
    }

    @Override
    public CompanyGiftItemEntity getModuleData() {
        return data;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new LinearLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // There is always one title row plus one row per item; a null item list gives a count of
        // 1, the title only.
        return 1 + (data.getItems() == null ? 0 : data.getItems().size());
    }

    @Override
    public int getItemViewType(int position) {
        // The position is counted within this module, so row 0 is always the title.
        return position == 0 ? typeTitle : typeItem;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        TextView text = new TextView(context);
        View row = text;
        if (viewType == typeItem) {
            // An item: its cover, then its name.
            int size = (int) (32 * context.getResources().getDisplayMetrics().density);
            LinearLayout line = new LinearLayout(context);
            line.setGravity(Gravity.CENTER_VERTICAL);
            // Child 0 is the cover and child 1 the name, and the bind step looks them up by these
            // indexes.
            line.addView(new SimpleDraweeView(context), size, size);
            line.addView(text);
            row = line;
        }
        // RecyclerView layout params, full width and as tall as the content, so the list can place
        // the row.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        if (position == 0) {
            ((TextView) holder.itemView).setText(data.getTitle());
            return;
        }
        // Shifted by one for the title row: with three items, position 3 binds item 2, the last
        // one.
        CompanyGiftItemEntity.Item item = data.getItems().get(position - 1);
        ViewGroup line = (ViewGroup) holder.itemView;
        ((SimpleDraweeView) line.getChildAt(0)).setImageURI(item.getCover());
        ((TextView) line.getChildAt(1)).setText(item.getName());
    }
}
