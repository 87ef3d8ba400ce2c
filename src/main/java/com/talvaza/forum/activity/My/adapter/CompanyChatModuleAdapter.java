/*
 * Shows a CompanyGroupChatItemEntity through CompanyGiftModuleAdapter's title-and-items rows and
 * changes only the item view type to 1022. Its title type therefore becomes 10220 and never
 * clashes with the gift module's 1021 and 10210.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.talvaza.forum.entity.my.CompanyGroupChatItemEntity;

/**
 * The company's group chats (module 137): a title row, then one row per item (view type 1022, its holders shared through the
 * list's pool), shown as the gift module shows its gifts.
 */
public class CompanyChatModuleAdapter extends CompanyGiftModuleAdapter {

    public CompanyChatModuleAdapter(Context context, CompanyGroupChatItemEntity data, RecyclerView.RecycledViewPool pool) {
        super(context, data, pool, 1022);
    }
}
