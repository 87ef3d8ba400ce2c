/*
 * Shows a list of goods in a RecyclerView. Position 0 is always an "add goods" entry, and every
 * later position shows a product's cover, title, price and a delete button. Assigning data rebinds
 * the whole list. Taps go to the listener set with setListener: a tap on the add entry, a tap on a
 * product's delete button, or a tap on a product with a non-empty URL.
 */
package com.talvaza.forum.activity.adapter

import android.content.Context
import android.net.Uri
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.LiveGoodsEntity
import app.common2.ImageUtil
import app.common2.NavigationUtils

class BottomAddGoodsAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * When null, the ?. calls in the click handlers do nothing, so taps before setListener are
     * dropped.
     */
    private var listener: OnGoodsClickListener? = null

    fun setListener(deleteListener: OnGoodsClickListener) {
        listener = deleteListener
    }

    /**
     * Only reassigning the list triggers a refresh. Changing the same list in place needs its own
     * notify call. Index 0 counts toward the item count even though it is drawn as the add entry.
     */
    var data: MutableList<LiveGoodsEntity>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val inflater = LayoutInflater.from(context)

    /**
     * Looks up the child views once per holder, so binding does not repeat the findViewById work.
     */
    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coverImage: SimpleDraweeView = itemView.findViewById(R.id.iv_item_bootom_goods)
        var addImage: ImageView = itemView.findViewById(R.id.img_item_bootom_goods)
        var deleteButton: ImageView = itemView.findViewById(R.id.iv_delete_item_bootom_goods)
        var nameText: TextView = itemView.findViewById(R.id.goodName_item_bootom_goods)
        var priceText: TextView = itemView.findViewById(R.id.goodPrice_item_bootom_goods)
        var divider: View = itemView.findViewById(R.id.line_item_bootom_goods)
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because onCreateViewHolder only ever creates ItemHolder.
        val itemHolder = holder as ItemHolder
        // At position 0 this value is fetched but never used, since that row ignores its goods
        // data.
        val goodData = data?.get(position)?.data
        when (position) {
            // The first item is the "add goods" entry
            0 -> {
                // Holders are recycled between rows, so each branch sets every view's visibility
                // again rather than relying on what the layout starts with.
                itemHolder.addImage.visibility = View.VISIBLE
                itemHolder.coverImage.visibility = View.GONE
                itemHolder.nameText.text = "添加商品"
                itemHolder.deleteButton.visibility = View.GONE
                itemHolder.priceText.visibility = View.GONE
                itemHolder.itemView.setOnClickListener {
                    // This always passes the constant 1, whatever the data holds.
                    listener?.onAddGoodsClick(1)
                }

            }
            else -> {
                itemHolder.addImage.visibility = View.GONE
                itemHolder.coverImage.visibility = View.VISIBLE
                itemHolder.deleteButton.visibility = View.VISIBLE
                itemHolder.priceText.visibility = View.VISIBLE
                ImageUtil.loadUriWithBounds(itemHolder.coverImage, Uri.parse(goodData?.cover),
                        NavigationUtils.dp2px(context, 130f), NavigationUtils.dp2px(context, 86f))
                itemHolder.nameText.text = goodData?.title
                itemHolder.priceText.text = goodData?.price_format
                itemHolder.deleteButton.setOnClickListener {
                    // A missing id is sent as -1. The position is the one captured when the row
                    // was bound.
                    listener?.onItemDelete(goodData?.id ?: -1, position)
                }
                itemHolder.itemView.setOnClickListener {
                    // Rows with a null or empty URL ignore taps.
                    if (!TextUtils.isEmpty(goodData?.url)) {
                        listener?.onItemClick(goodData?.url ?: "")
                    }
                }
            }
        }
        // Hides the divider under the last row. For example, with 3 items, position 2 gives 2 + 1
        // == 3, so its divider is hidden.
        if (position + 1 == data?.size ?: 0) {
            itemHolder.divider.visibility = View.GONE
        } else {
            itemHolder.divider.visibility = View.VISIBLE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_bottom_goods, parent, false)
        return ItemHolder(view)
    }

    interface OnGoodsClickListener {
        fun onAddGoodsClick(id: Int)
        fun onItemDelete(id: Int, position: Int)
        fun onItemClick(url: String)
    }
}
