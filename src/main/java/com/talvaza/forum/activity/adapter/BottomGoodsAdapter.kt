/*
 * Shows a read-only list of goods: cover, title and price, with no add entry. It reuses the item
 * layout of the editable list but hides the delete button. Assigning data rebinds everything. A
 * tap on a row passes that product's URL to the lambda given to registerListener.
 */
package com.talvaza.forum.activity.adapter

import android.content.Context
import android.net.Uri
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

class BottomGoodsAdapter(private val context: Context)
    : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * registerListener must be called before any row is tapped. Otherwise reading this lateinit
     * property throws UninitializedPropertyAccessException.
     */
    lateinit var mListener: (String) -> Unit
    /**
     * Any reassignment refreshes every row. Changes made to the list in place are not shown until
     * something notifies the adapter.
     */
    var data: List<LiveGoodsEntity>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    private val inflater = LayoutInflater.from(context)

    fun registerListener(listener: (String) -> Unit) {
        mListener = listener
    }

    inner class ItemHolder(view: View) : RecyclerView.ViewHolder(view) {
        var coverImage: SimpleDraweeView = itemView.findViewById(R.id.iv_item_bootom_goods)
        var deleteButton: ImageView = itemView.findViewById(R.id.iv_delete_item_bootom_goods)
        var nameText: TextView = itemView.findViewById(R.id.goodName_item_bootom_goods)
        var priceText: TextView = itemView.findViewById(R.id.goodPrice_item_bootom_goods)
        var divider: View = itemView.findViewById(R.id.line_item_bootom_goods)

        init {
            // Hidden once when the holder is created. No bind code touches it, so it stays hidden
            // on every row.
            deleteButton.visibility = View.GONE
        }
    }

    override fun getItemCount(): Int {
        return data?.size ?: 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val itemHolder = holder as ItemHolder
        // The last row has no divider. For example, with 4 items, only position 3 matches 4 - 1.
        if (position == (data?.size ?: 0) - 1) {
            itemHolder.divider.visibility = View.GONE
        } else {
            itemHolder.divider.visibility = View.VISIBLE
        }
        val goodData = data?.get(position)?.data
        ImageUtil.loadUriWithBounds(itemHolder.coverImage, Uri.parse(goodData?.cover),
                NavigationUtils.dp2px(context, 130f), NavigationUtils.dp2px(context, 86f))
        itemHolder.nameText.text = goodData?.title
        itemHolder.priceText.text = goodData?.price_format
        itemHolder.itemView.setOnClickListener {
            // Unlike the editable list, this does not check the URL first. A null URL reaches the
            // listener as an empty string.
            mListener.invoke(goodData?.url ?: "")
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = inflater.inflate(R.layout.item_bottom_goods, parent, false)
        return ItemHolder(view)
    }
}
