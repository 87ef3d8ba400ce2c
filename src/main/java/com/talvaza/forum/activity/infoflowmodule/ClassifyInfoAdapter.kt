/*
 * Supplies one row to a vlayout module list: a top bar configured from the entity's title and
 * description fields, above a nested five-column grid of the entity's items. Each holder builds
 * its grid once in init and plugs it into a RecycledViewPool handed in by the caller, so grids in
 * different holders draw item views from that pool. Later binds only reconfigure the top bar and
 * replace the grid's data.
 */
package com.talvaza.forum.activity.infoflowmodule

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.talvaza.forum.R
import com.talvaza.forum.activity.infoflowmodule.adapter.IconEntranceItemAdapter
import com.talvaza.forum.activity.infoflowmodule.commonview.ModuleTopView.ClassicModuleTopView
import com.talvaza.forum.activity.infoflowmodule.viewholder.InfoFlowIconEntranceViewHolder
import com.talvaza.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder
import com.talvaza.forum.base.module.QfModuleAdapter
import com.talvaza.forum.entity.infoflowmodule.InfoFlowIconEntranceEntity

import com.alibaba.android.vlayout.LayoutHelper
import com.alibaba.android.vlayout.layout.LinearLayoutHelper
import app.module.view.config.TopViewConfig

/**
 * Info-flow module showing a titled five-column grid of icon entrances.
 */
class ClassifyInfoAdapter : QfModuleAdapter<InfoFlowIconEntranceEntity, ClassifyInfoAdapter.ClassifyInfoHolder> {
    var mContext: Context
    var entity: InfoFlowIconEntranceEntity? = null
    var recycledViewPool: RecyclerView.RecycledViewPool

    constructor(
        mContext: Context,
        mEntity: InfoFlowIconEntranceEntity?,
        mRecycledViewPool: RecyclerView.RecycledViewPool
    ) {
        this.mContext = mContext
        this.entity = mEntity
        this.recycledViewPool = mRecycledViewPool
    }

    override fun onCreateLayoutHelper(): LayoutHelper {
        return LinearLayoutHelper()
    }

    /**
     * When no entity was given, a fresh empty entity is returned instead of null.
     */
    override fun getModuleData(): InfoFlowIconEntranceEntity = entity ?: InfoFlowIconEntranceEntity()

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ClassifyInfoHolder {
        val view = LayoutInflater.from(mContext).inflate(
            R.layout.item_info_flow_new_module_template, parent, false
        )
        return ClassifyInfoHolder(mContext, recycledViewPool, view)
    }

    override fun onBindViewHolderWithOffset(holder: ClassifyInfoHolder, position: Int, offsetTotal: Int) {
        try {
            // With no entity the bind stops here and the holder keeps whatever it showed before;
            // any exception while binding is printed and swallowed so this row does not crash the
            // list.
            val data = entity ?: return
            val topView = holder.topView
            topView.setConfig(
                TopViewConfig.Builder().setTitle(data.title)
                    .setShowTitle(data.show_title)
                    .setDescStatus(data.desc_status)
                    .setDescContent(data.desc_content)
                    .setDescDirect(data.direct).build()
            )
            val iconAdapter = holder.iconAdapter
            iconAdapter.setData(data.items)
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * The whole module, grid included, occupies a single row.
     */
    override fun getItemCount(): Int = 1

    override fun getItemViewType(position: Int) = 320

    class ClassifyInfoHolder(
        var mContext: Context, var mRecycledViewPool: RecyclerView.RecycledViewPool,
        itemView: View
    ) :
        BaseViewHolder(itemView) {

        val topView: ClassicModuleTopView = getView(R.id.top)

        private val recyclerView: RecyclerView = getView(R.id.rv_normal)

        /**
         * The adapter is created once per holder and reused, and each bind hands it new items
         * through setData.
         */
        val iconAdapter =
            IconEntranceItemAdapter(
                mContext
            )

        init {
            val layoutManager = GridLayoutManager(mContext, 5)
            recyclerView.setRecycledViewPool(mRecycledViewPool)
            // Recycling children on detach returns the grid's icon views to the shared pool when
            // this grid leaves the window.
            layoutManager.recycleChildrenOnDetach = true
            // The decoration is given 5, matching the grid's span count.
            val spaceItemDecoration = InfoFlowIconEntranceViewHolder.MarginDecoration(mContext, 5)
            recyclerView.addItemDecoration(spaceItemDecoration)
            recyclerView.layoutManager = layoutManager
            recyclerView.adapter = iconAdapter
        }
    }
}
