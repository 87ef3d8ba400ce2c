/*
 * Builds the header area of a user page out of module items. loadData clears the current module
 * adapters, stores the ext item, and adds every top item and then every head item through
 * addSingleData. Finally it publishes the list and refreshes. addExtraSingleData turns types 134,
 * 136 and 137 into person-header, gift and group-chat module adapters. The update and refresh
 * methods later patch the person header in place, but only when it sits at adapter index 0.
 */
package com.talvaza.forum.activity.My.adapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.base.module.BaseQfDelegateAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;
import com.talvaza.forum.entity.my.CompanyActivityEntity;
import com.talvaza.forum.entity.my.CompanyGiftItemEntity;
import com.talvaza.forum.entity.my.CompanyGroupChatItemEntity;
import com.talvaza.forum.entity.my.PersonHeadItemEntity;
import com.wangjing.dbhelper.model.UserDataEntity;

import app.user.UserManager;

import java.util.List;

public class UserHeaderDelegateAdapter extends BaseQfDelegateAdapter {

    /**
     * Ext data from the latest loadData, handed to the person header adapter when a type 134 item
     * is built; loadData sets it before adding any items.
     */
    private CompanyActivityEntity.ExtItemEntity extItem;

    public UserHeaderDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutHelper) {
        super(context, pool, layoutHelper);
    }


    @Override
    public void addExtraSingleData(List<QfModuleAdapter> adapters, ModuleItemEntity item) {
        // An item whose data cannot be parsed into its entity class is skipped by returning early,
        // and types other than the three cases add nothing here.
        switch (item.getType()) {
            case 134:
                PersonHeadItemEntity bean = getInfoFlowEntity(item.getData(), PersonHeadItemEntity.class);
                if (null == bean) return;
                adapters.add(new PersonHeaderModuleAdapter(mContext, bean, extItem).withLine(item.getLine()));
                break;
            case 136:
                CompanyGiftItemEntity gift = getInfoFlowEntity(item.getData(), CompanyGiftItemEntity.class);
                if (null == gift) return;
                // Raises the shared pool's limit for view type 1021 to 10 before the gift module
                // is added, so the module draws its item views from a larger pool.
                getRecycledViewPool().setMaxRecycledViews(1021, 10);
                adapters.add(new CompanyGiftModuleAdapter(mContext, gift, getRecycledViewPool()).withLine(item.getLine()));
                break;
            case 137:
                CompanyGroupChatItemEntity data = getInfoFlowEntity(item.getData(), CompanyGroupChatItemEntity.class);
                if (null == data) return;
                // Same as the gift case, but for view type 1022 used with the group-chat module.
                getRecycledViewPool().setMaxRecycledViews(1022, 10);
                adapters.add(new CompanyChatModuleAdapter(mContext, data, getRecycledViewPool()).withLine(item.getLine()));
                break;
            default:
                break;
        }
    }

    public void loadData(CompanyActivityEntity.DataEntity data) {
        // Clearing first makes a repeated load replace the modules instead of appending to them.
        getAdapters().clear();
        extItem = data.getExt();
        List<ModuleItemEntity> top = data.getTop();
        if(top!=null){
            for (int i = 0; i < top.size(); i++) {
                addSingleData(top.get(i));
            }
        }

        // Head items come after top items. The header is therefore at index 0, where the update
        // methods look, only when the first module built is a type 134 item.
        List<ModuleItemEntity> head = data.getHead();
        if(head!=null){
            for (int i = 0; i < head.size(); i++) {
                addSingleData(head.get(i));
            }
        }

        // Hands the rebuilt list to the base adapter, then redraws everything.
        setQfAdapters(getAdapters());
        notifyDataSetChanged();
    }

    /**
     * Sets the cover on the header's item and redraws only that module adapter. Nothing happens
     * when the list is empty or index 0 is not the person header.
     */
    public void updateCover(int cover) {
        if (!getAdapters().isEmpty() && getAdapters().get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter headerModuleAdapter = (PersonHeaderModuleAdapter) getAdapters().get(0);
            headerModuleAdapter.getHeadItem().setCover(cover);
            headerModuleAdapter.notifyDataSetChanged();
        }
    }

    public void updateRemark(String remark) {
        if (!getAdapters().isEmpty() && getAdapters().get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter headerModuleAdapter = (PersonHeaderModuleAdapter) getAdapters().get(0);
            headerModuleAdapter.getHeadItem().setRemark_name(remark);
            headerModuleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Unlike the other updates, this takes no argument and copies the signature from the currently
     * signed-in user, so a current user must exist.
     */
    public void refreshSignature() {
        if (!getAdapters().isEmpty() && getAdapters().get(0) instanceof PersonHeaderModuleAdapter) {
            UserDataEntity self = UserManager.getInstance().getCurrentUser();
            PersonHeaderModuleAdapter headerModuleAdapter = (PersonHeaderModuleAdapter) getAdapters().get(0);
            headerModuleAdapter.getHeadItem().getUser().setSignature(self.getSign());
            headerModuleAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Writes the new username into the header's user and redraws only that module.
     */
    public void updateUsername(String username) {
        if (!getAdapters().isEmpty() && getAdapters().get(0) instanceof PersonHeaderModuleAdapter) {
            PersonHeaderModuleAdapter headerModuleAdapter = (PersonHeaderModuleAdapter) getAdapters().get(0);
            headerModuleAdapter.getHeadItem().getUser().setUsername(username);
            headerModuleAdapter.notifyDataSetChanged();
        }
    }
}
