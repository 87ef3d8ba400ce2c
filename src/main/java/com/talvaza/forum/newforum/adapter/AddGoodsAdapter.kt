/*
 * Shows a list of forum goods with a checkbox on each row and lets the user pick up to ten of
 * them. Goods that are already in the activity's stored choose list are drawn dimmed with the
 * selected icon, and taps on them are ignored. Each pick or unpick flips the row's isSelect flag
 * and then passes the full current selection to the GoodsSelectListener. After that it redraws
 * only that row.
 */
package com.talvaza.forum.newforum.adapter

import android.annotation.SuppressLint
import android.view.View
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import android.widget.Toast

import com.facebook.drawee.view.SimpleDraweeView
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter
import com.qianfanyun.qfui.recycleview.adapter.BaseViewHolder
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveGoodsEntity
import com.talvaza.forum.newforum.activity.AddGoodsActivity
import com.talvaza.forum.newforum.entity.ForumItemEntity

import app.imageloader.ImageLoader
import shared.toolkit.util.Logger

/**
 * The selection state lives on the ForumItemEntity objects themselves (isSelect), so it survives
 * rebinding and scrolling.
 */
class AddGoodsAdapter(hasChooseList: List<LiveGoodsEntity>?,var layouResId: Int, var goodEntitities: ArrayList<ForumItemEntity>,  var goodsSelectListener: GoodsSelectListener) : BaseQuickAdapter<ForumItemEntity,AddGoodsAdapter.GoodsHolder>(layouResId, goodEntitities) {
    @SuppressLint("SetTextI18n")
    override fun convert(vh: GoodsHolder, forumItemEntity: ForumItemEntity) {
        // Recomputed on every bind from AddGoodsActivity.hasChooseList, not from the constructor
        // argument, so changes to that shared list show up on the next redraw.
        forumItemEntity.hasSelected = hasSelected(forumItemEntity)
        ImageLoader.loadUrl(vh.simpleDraweeView, forumItemEntity.cover + "")
        vh.tvTitle.text = forumItemEntity.title + ""
        vh.tvPrice.text = forumItemEntity.price + ""
        if (forumItemEntity.isSelect) {
            vh.ivChoose.setBackgroundResource(R.mipmap.icon_goods_selected)
        } else {
            vh.ivChoose.setBackgroundResource(R.mipmap.icon_checkbox_unselect)
        }
        // Runs after the isSelect branch so an already-chosen item always shows the selected icon,
        // even when its isSelect is false.
        if (forumItemEntity.hasSelected) {
            vh.itemView.alpha = 0.5f
            vh.ivChoose.setBackgroundResource(R.mipmap.icon_goods_selected)
        } else {
            vh.itemView.alpha = 1f
        }
        vh.rlChoose.setOnClickListener {
            if(forumItemEntity.hasSelected) {
                return@setOnClickListener
            }
            Logger.log("AddGoodsAdapter",goodEntitities.toString())
            if (!forumItemEntity.isSelect) {
                // The cap counts only rows whose isSelect is true. With 9 selected, 9 > 9 is false
                // and a tenth is allowed. With 10 selected, the toast blocks an eleventh.
                if (getSelectedGoods().size > 9) {
                    Toast.makeText(mContext, "最多可选择十个商品，请取消后再选", Toast.LENGTH_SHORT).show()
                } else {
                    forumItemEntity.isSelect = !forumItemEntity.isSelect
                    goodsSelectListener.goodsSelect(getSelectedGoods())
                }
            } else {
                forumItemEntity.isSelect = !forumItemEntity.isSelect
                goodsSelectListener.goodsSelect(getSelectedGoods())
            }
            // Rebinding this row makes convert redraw the checkbox icon from the new isSelect
            // value.
            notifyItemChanged(vh.adapterPosition)
        }
    }

    fun hasSelected(forumItemEntity: ForumItemEntity):Boolean{
        AddGoodsActivity.hasChooseList?.let {
            for (liveGoodsEntity: LiveGoodsEntity in it) {
                // The id is compared as text, so a LiveGoodsEntity with null data becomes "null"
                // and matches only an id equal to that string.
                if(liveGoodsEntity.data?.id.toString() == forumItemEntity.id){
                    return true
                }
            }
        }
        return false
    }

    /**
     * Clears the list and refills it in place, keeping the same ArrayList instance that was handed
     * to the base adapter.
     */
    fun updateGoods(goodsEntitities: List<ForumItemEntity>) {
        this.goodEntitities.clear()
        this.goodEntitities.addAll(goodsEntitities)

        notifyDataSetChanged()
    }

     /**
      * Builds a new list on each call by scanning mData in order, so the result follows row order,
      * not the order of clicks.
      */
     fun getSelectedGoods():List<ForumItemEntity> {
         var selectGoods = arrayListOf<ForumItemEntity>()
         for(goodsEntity: ForumItemEntity in mData) {
             if (goodsEntity.isSelect) {
                 selectGoods.add(goodsEntity)
             }
         }
         return selectGoods
    }

    class GoodsHolder(itemView: View) : BaseViewHolder(itemView) {
        var simpleDraweeView = getView<SimpleDraweeView>(R.id.sdv_image)
        var tvTitle = getView<TextView>(R.id.tv_title)
        var tvPrice = getView<TextView>(R.id.tv_price)
        var rlChoose = getView<RelativeLayout>(R.id.rl_choose)
        var ivChoose = getView<ImageView>(R.id.iv_choose)
    }

    interface GoodsSelectListener{
        fun goodsSelect(goodsEntitities: List<ForumItemEntity>)
    }
}
