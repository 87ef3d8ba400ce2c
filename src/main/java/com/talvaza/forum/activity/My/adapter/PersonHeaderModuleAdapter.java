/*
 * Shows a PersonHeadItemEntity as one block of three stacked text lines: a display name, the
 * signature, and the follow and fan counts. The block is a single row with the fixed view type
 * 1020 under a SingleLayoutHelper. onCreateViewHolder builds the three TextViews, and
 * onBindViewHolderWithOffset fills them by child index.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.LayoutHelper;
import com.alibaba.android.vlayout.layout.SingleLayoutHelper;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.my.CompanyActivityEntity;
import com.talvaza.forum.entity.my.PersonHeadItemEntity;

/** The profile header (module 134): the user's name (or the remark given), signature, and follow and fan counts. */
public class PersonHeaderModuleAdapter extends QfModuleAdapter<PersonHeadItemEntity, RecyclerView.ViewHolder> {
    private final Context context;
    private final PersonHeadItemEntity headItem;
    private final CompanyActivityEntity.ExtItemEntity extItem;

    public PersonHeaderModuleAdapter(Context context, PersonHeadItemEntity headItem, CompanyActivityEntity.ExtItemEntity extItem) {
        this.context = context;
        this.headItem = headItem;
        this.extItem = extItem;
    }

    public PersonHeadItemEntity getHeadItem() {
        return headItem;
    }

    @Override
    public PersonHeadItemEntity getModuleData() {
        return headItem;
    }

    @Override
    public LayoutHelper onCreateLayoutHelper() {
        return new SingleLayoutHelper();
    }

    @Override
    public int getItemCount() {
        // Always one row, even when the entity has no user.
        return 1;
    }

    @Override
    public int getItemViewType(int position) {
        return 1020;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LinearLayout row = new LinearLayout(context);
        row.setOrientation(LinearLayout.VERTICAL);
        // RecyclerView layout params, full width and as tall as the three lines.
        row.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        row.addView(new TextView(context));
        row.addView(new TextView(context));
        // Children in order: name, signature, counts; the bind step depends on this order.
        row.addView(new TextView(context));
        return new RecyclerView.ViewHolder(row) {
        };
    }

    @Override
    protected void onBindViewHolderWithOffset(RecyclerView.ViewHolder holder, int position, int offsetTotal) {
        LinearLayout row = (LinearLayout) holder.itemView;
        PersonHeadItemEntity.UserEntity user = headItem.getUser();
        // The remark replaces the username whenever it is non-empty; a null or empty remark falls
        // back to the name.
        String remark = headItem.getRemark_name();
        // A null user blanks all three lines. Otherwise, with follow_num 12 and fans_num 30, the
        // last line reads "关注 12  粉丝 30".
        String name = user == null ? "" : user.getUsername();
        ((TextView) row.getChildAt(0)).setText(remark == null || remark.isEmpty() ? name : remark);
        ((TextView) row.getChildAt(1)).setText(user == null ? "" : user.getSignature());
        ((TextView) row.getChildAt(2)).setText(user == null ? "" : "关注 " + user.getFollow_num() + "  粉丝 " + user.getFans_num());
    }
}
