/*
 * Lists DebugBean entries as label/value rows, each of which takes one of two layouts depending on
 * isHasCopy. Copyable rows show the value inside a card next to a copy button that puts the value
 * on the system clipboard. Other rows show the value as plain text. Data arrives only through
 * setData, which replaces the whole list and redraws it.
 */
package com.talvaza.forum.activity.adapter

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.Toast
import androidx.cardview.widget.CardView
import androidx.recyclerview.widget.RecyclerView
import com.talvaza.forum.R
import com.talvaza.forum.entity.DebugBean

class DebugDetailInfoAdapter(private var context : Context) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Null until setData runs, which gives zero rows.
     */
    private var items :List<DebugBean>? = null

    fun setData(data : List<DebugBean>){
        this.items = data
        notifyDataSetChanged()
    }

    override fun getItemCount(): Int {
        return if(items!=null)items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val item = items?.get(position)
        holder as ItemHold
        holder.desText.text = item?.typeName
        // A null item or a null isHasCopy counts as not copyable.
        if(item?.isHasCopy ?: false){
            holder.nameText.text = item?.typeValue
            holder.card.visibility=View.VISIBLE
            holder.valueText.visibility = View.GONE
            holder.copyText.visibility = View.VISIBLE
            // Copies the value captured at bind time; a null value is copied as an empty string
            // under a null clip label.
            holder.copyText.setOnClickListener {
                val cm = context.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                // 将文本内容放到系统剪贴板里。
                cm.setPrimaryClip(ClipData.newPlainText(null, item?.typeValue?:""))
                Toast.makeText(context,"复制成功",Toast.LENGTH_SHORT).show()
            }
        }else{
            // The plain branch hides the card and the copy button, so a recycled copyable row does
            // not keep showing them.
            holder.valueText.text = item?.typeValue
            holder.valueText.visibility = View.VISIBLE
            holder.card.visibility=View.GONE
            holder.copyText.visibility = View.GONE
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHold(LayoutInflater.from(context).inflate(R.layout.item_debug_info_detail,parent,false))
    }

    inner class ItemHold(itemView: View) : RecyclerView.ViewHolder(itemView) {
        /**
         * Each !! throws when the holder is created if the inflated layout lacks that id, rather
         * than later during binding.
         */
        var desText: TextView = itemView.findViewById<TextView>(R.id.des_debug_info_item)!!
        var valueText: TextView = itemView.findViewById<TextView>(R.id.value_debug_info_item)!!
        var card: CardView = itemView.findViewById<CardView>(R.id.card_debug_info_item)!!
        var nameText: TextView = itemView.findViewById<TextView>(R.id.name_debug_info_item)!!
        var copyText: TextView = itemView.findViewById<TextView>(R.id.copy_debug_info_item)!!

    }
}
