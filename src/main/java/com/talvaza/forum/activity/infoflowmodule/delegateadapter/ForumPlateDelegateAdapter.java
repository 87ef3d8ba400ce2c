package com.talvaza.forum.activity.infoflowmodule.delegateadapter;

import android.content.Context;

import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.vlayout.VirtualLayoutManager;
import com.talvaza.forum.activity.infoflowmodule.InfoFlowListAdapter;
import com.talvaza.forum.base.module.QfModuleAdapter;
import com.talvaza.forum.entity.infoflowmodule.InfoFlowListEntity;
import com.talvaza.forum.entity.infoflowmodule.base.ModuleItemEntity;

import java.util.List;
/**
 * The feed list of a board's tab: the board's module items (as the info-flow feed shows them),
 * appended page by page. The page type tells which tab it serves (1 publish, 2 hot, ...).
 */
public class ForumPlateDelegateAdapter extends InfoFlowDelegateAdapter {
    private int pageType;

    public ForumPlateDelegateAdapter(Context context, RecyclerView.RecycledViewPool pool, VirtualLayoutManager layoutManager) {
        super(context, pool, layoutManager);
    }

    public void setPageType(int pageType) {
        this.pageType = pageType;
    }

    public int getPageType() {
        return pageType;
    }

    /** A board's threads come as types 111, 112 and 113 (no, one or two, three or more images). */
    @Override
    public void addExtraSingleData(List<QfModuleAdapter> adapters, ModuleItemEntity item) {
        if (item.getType() == 111 || item.getType() == 112 || item.getType() == 113) {
            InfoFlowListEntity entity = getInfoFlowEntity(item.getData(), InfoFlowListEntity.class);
            if (entity != null) {
                adapters.add(new InfoFlowListAdapter(mContext, entity));
            }
            return;
        }
        super.addExtraSingleData(adapters, item);
    }
}
