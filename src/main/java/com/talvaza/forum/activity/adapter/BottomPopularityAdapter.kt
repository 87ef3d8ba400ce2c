/*
 * Displays a ranked list of RankDetailEntity rows in a RecyclerView, one row per item in list
 * order. The first three rows get medal icons and later rows get a numeric label. Each row also
 * shows an avatar, username, tags, a VIP badge and an amount. setData replaces the backing list
 * and addData appends to it, and both redraw the whole list. Tapping a row opens
 * PersonHomeActivity for that user, unless the uid is 0, which only shows a toast.
 */
package com.talvaza.forum.activity.adapter

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast
import androidx.recyclerview.widget.RecyclerView
import app.common2.ImageUtil
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.activity.My.PersonHomeActivity
import com.talvaza.forum.entity.forum.RankDetailEntity
import com.talvaza.forum.wedgit.UserLevelLayout

/**
 * context is used for inflating rows, showing toasts and starting the profile activity, so it must
 * be able to start activities.
 */
class BottomPopularityAdapter(private var context: Context, private val type:Int) : RecyclerView.Adapter<RecyclerView.ViewHolder>(){
    /**
     * Null until setData runs; getItemCount reports zero rows while it is null.
     */
    private var items : MutableList<RankDetailEntity>? = null
    private val inflater : LayoutInflater

    init {
        inflater = LayoutInflater.from(context)
    }

    /**
     * Appends through a safe call, so data passed before setData has supplied a list is silently
     * dropped; since setData keeps the caller's list reference, appending also grows that
     * caller-owned list.
     */
    fun addData(data : List<RankDetailEntity>){
        items?.addAll(data)
        notifyDataSetChanged()
    }

    /**
     * Keeps the passed list reference itself rather than a copy, and passing null empties the
     * view.
     */
    fun setData(data : MutableList<RankDetailEntity>?){
        this.items = data
        notifyDataSetChanged()
    }

    fun getData() : List<RankDetailEntity>?{
        return items
    }

    override fun getItemCount(): Int {
        return if(items!=null)items!!.size else 0
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val hold = holder as ItemHolder
        // Only the first row shows the top spacer.
        if(position == 0){
            hold.topSpace.visibility = View.VISIBLE
        } else{
            hold.topSpace.visibility= View.GONE
        }

        if(type == 1) {
            // The last index is size minus one, so with 5 items only position 4 shows the bottom
            // spacer, and only when type is 1.
            if (position == ((if (items != null) items!!.size else 0) - 1)) {
                hold.bottomSpace.visibility = View.VISIBLE
            } else {
                hold.bottomSpace.visibility = View.GONE
            }
        }else{
            hold.bottomSpace.visibility = View.GONE
        }

        // Positions 0 to 2 show the first-, second- and third-place icons; from position 3 on, the
        // icon is hidden and the text label is shown, initially as position plus one.
        if(position == 0){
            hold.numIcon.visibility = View.VISIBLE
            hold.numText.visibility = View.GONE
            hold.numIcon.setImageResource(R.mipmap.icon_gift_no1)
        }else if(position == 1){
            hold.numIcon.visibility = View.VISIBLE
            hold.numText.visibility = View.GONE
            hold.numIcon.setImageResource(R.mipmap.icon_gift_no2)
        }else if(position == 2){
            hold.numIcon.visibility = View.VISIBLE
            hold.numText.visibility = View.GONE
            hold.numIcon.setImageResource(R.mipmap.icon_gift_no3)
        }else{
            hold.numIcon.visibility = View.GONE
            hold.numText.visibility = View.VISIBLE
            hold.numText.text = (position + 1).toString()
        }

        val item = items?.get(position)
        // The label is then overwritten with the item's floor, so the number visible on rows past
        // the third comes from floor rather than from position.
        hold.numText.text = item?.floor?.toString()
        // A missing avatar becomes an empty string, so Uri.parse always gets a non-null argument.
        ImageUtil.loadThumbnail(hold.avatar, Uri.parse(item?.user?.avatar?:""))
        hold.nameText.text = item?.user?.username

        hold.levelLayout.setTags(item?.user?.tags)


        // Only an is_vip of exactly 1 shows the badge; null or any other value hides it.
        if(item?.user?.is_vip == 1){
            hold.vipIcon.visibility = View.VISIBLE
        }else{
            hold.vipIcon.visibility = View.GONE
        }

        hold.priceText.text = item?.amount ?: ""
        // The listener captures this row's item and is replaced on every bind, so a recycled view
        // opens the user it currently shows.
        hold.itemView.setOnClickListener {
            // A uid of 0 only toasts the username; a null user or uid fails this check and falls
            // through, sending "-1" as the uid extra.
            if(item?.user?.uid == 0){
                Toast.makeText(context,item?.user?.username?:"",Toast.LENGTH_LONG).show()
                return@setOnClickListener
            }
            val intent = Intent(context, PersonHomeActivity::class.java)
            intent.putExtra("uid",(item?.user?.uid?:-1).toString())
            context.startActivity(intent)
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return ItemHolder(inflater.inflate(R.layout.item_bottom_popularity,parent,false))
    }

    /**
     * Looks up every child view once per holder, so binding does no view lookups.
     */
    inner class ItemHolder(view:View):RecyclerView.ViewHolder(view){
        var topSpace: View = view.findViewById<View>(R.id.topspace_dialog_live_bottom_popularity)
        var numIcon: ImageView = view.findViewById<ImageView>(R.id.numiv_dialog_live_bottom_popularity)
        var numText: TextView = view.findViewById<TextView>(R.id.numtv_dialog_live_bottom_popularity)
        var avatar: SimpleDraweeView = view.findViewById<SimpleDraweeView>(R.id.iv_dialog_live_bottom_popularity)
        var vipIcon: ImageView = view.findViewById<ImageView>(R.id.iv_vip_dialog_live_bottom_popularity)
        var nameText: TextView = view.findViewById<TextView>(R.id.name_dialog_live_bottom_popularity)
        var levelLayout: UserLevelLayout = view.findViewById<UserLevelLayout>(R.id.user_level_dialog_live_bottom_popularity)
        var bottomSpace: View = view.findViewById<View>(R.id.bottomspace_dialog_live_bottom_popularity)
        var priceText: TextView = view.findViewById<TextView>(R.id.price_dialog_live_bottom_popularity)
    }
}
