/*
 * Lists live chat messages, either replacing the whole list or appending new messages at its end.
 * Each message's level, user name, content and optional gift are turned into strings that
 * BarrageUtils.bindBarrage renders into the row's text view. The separate gift image and count
 * views are hidden on every bind.
 */
package com.talvaza.forum.activity.adapter

import android.content.Context
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveBarrageEntity

import app.common2.BarrageUtils

class LiveBarrageAdapter(private val mContext: Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    var barrages: MutableList<LiveBarrageEntity>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    fun addBarrages(data: List<LiveBarrageEntity>) {
        // Appending notifies only the new range: with 4 messages shown and 3 added, positions 4 to
        // 6 are reported as inserted.
        val positionStart = barrages?.size ?: 0
        barrages?.addAll(data)
        notifyItemRangeInserted(positionStart, data.size)
    }

    override fun getItemCount(): Int = barrages?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val rootView = LayoutInflater.from(mContext)
            .inflate(R.layout.item_live_barrage, parent, false)
        return ItemViewHolder(rootView)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemViewHolder
        val barrage = barrages?.get(position)
        var hasGift = false

        //初始化类型
        holder.giftImageView.visibility = View.GONE
        holder.giftNumView.visibility = View.GONE
        //得到礼物数量
        val giftNum = if (!TextUtils.isEmpty(barrage?.giftNum) && !TextUtils.isEmpty(barrage?.giftUrl)) {
            // A gift counts only when both the count and the image URL are non-empty, and a count
            // of 3 becomes " x3".
            hasGift = true
            " x${barrage?.giftNum}"
        } else null
        //得到等级式样
        val levelStyle = barrage?.level?.let { " ${barrage.level} " }
        //得到用户样式
        val usernameStyle = barrage?.userName?.let { "$it：" }?.let {
            // The leading space separates the name from the padded level: level 5, user Tom and
            // content hi give " 5 ", " Tom：" and " 5  Tom：hi", while without a level the text is
            // "Tom：hi".
            if (levelStyle != null) " $it" else it
        }
        //补充弹幕内容
        val contentStyle = usernameStyle?.let {
            "${levelStyle ?: ""}$usernameStyle${barrage?.content}"
        } ?: "${levelStyle ?: ""}${barrage?.content}"
        // The content string already contains the level and name prefix, and both are also passed
        // separately alongside it.
        BarrageUtils.bindBarrage(
            mContext,
            levelStyle,
            usernameStyle,
            contentStyle,
            hasGift,
            barrage?.giftUrl,
            giftNum,
            holder.contentView
        )
    }

    inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val contentView: TextView = itemView.findViewById<TextView>(R.id.tv_item_live_barrage)!!
        internal val giftImageView: SimpleDraweeView =
            itemView.findViewById<SimpleDraweeView>(R.id.gift_iv_item_live_barrage)!!
        internal val giftNumView: TextView = itemView.findViewById<TextView>(R.id.gift_num_item_live_barrage)!!
    }
}
