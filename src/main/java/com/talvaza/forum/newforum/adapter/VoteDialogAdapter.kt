/*
 * Shows vote options as a single-choice list, with a check icon on the selected option. A tap on
 * any row clears every option, selects the tapped one, and redraws the whole list.
 */
package com.talvaza.forum.newforum.adapter

import android.view.View
import android.widget.ImageView

import com.talvaza.forum.R
import com.talvaza.forum.base.BaseRecyclerViewAdapterHelper.BaseQuickAdapter
import com.talvaza.forum.base.BaseRecyclerViewAdapterHelper.BaseViewHolder
import com.talvaza.forum.newforum.entity.ItemSelectEntity

class VoteDialogAdapter(layouResId: Int, goodEntitities: ArrayList<ItemSelectEntity>) : BaseQuickAdapter<ItemSelectEntity>(layouResId, goodEntitities) {
    override fun convert(helper: BaseViewHolder, entity: ItemSelectEntity) {

        helper.setText(R.id.iv_name, entity.content)

        val ivSelect = helper.getView(R.id.iv_select) as ImageView
        if (entity.isSelect) {
            ivSelect.visibility = View.VISIBLE
        } else {
            ivSelect.visibility = View.GONE
        }

        // The loop also clears the tapped entity, so the toggle below always sets it to true.
        // Tapping the row that is already chosen keeps it chosen.
        helper.itemView.setOnClickListener {
            for (entity in mData) {
                entity.isSelect = false
            }

            entity.isSelect = !entity.isSelect
            notifyDataSetChanged()
        }
    }

    /**
     * After any tap this returns exactly one item. Before the first tap it returns however many
     * items came in already flagged.
     */
    fun getSelectedItems(): List<ItemSelectEntity> {
        val selectEntities = arrayListOf<ItemSelectEntity>()
        for(entity: ItemSelectEntity in mData) {
            if(entity.isSelect) {
                selectEntities.add(entity)
            }
        }
        return selectEntities
    }

}
