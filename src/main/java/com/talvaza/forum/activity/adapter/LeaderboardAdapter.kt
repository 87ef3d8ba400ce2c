/*
 * Shows a row of user avatars from a replaceable list, overlapping every avatar but the last by
 * 10dp, and writes the uid of each bound user that has one into a map the caller passes in and
 * keeps a reference to. A tap on any avatar calls the single clickListener, which must be assigned
 * before the first tap.
 */
package com.talvaza.forum.activity.adapter

import android.content.Context
import android.net.Uri
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.recyclerview.widget.RecyclerView

import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.entity.live.userBean

import app.common2.ImageUtil
import app.common2.NavigationUtils

class LeaderboardAdapter(
    private val mContext: Context,
    private var giftUser: MutableMap<Int, Int>
) :
    RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    /**
     * Assigning a new list refreshes every row, but editing the current list in place sends no
     * notification.
     */
    var users: MutableList<userBean>? = null
        set(value) {
            field = value
            notifyDataSetChanged()
        }

    lateinit var clickListener: () -> Unit

    override fun getItemCount(): Int = users?.size ?: 0

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        LayoutInflater.from(mContext)
            .inflate(R.layout.item_leaderboard_live, parent, false)
            .let { ItemHolder(it) }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        holder as ItemHolder

        ImageUtil.loadThumbnail(holder.avatarView, Uri.parse(users?.get(position)?.avatar))

        // Avatars overlap by 10dp, except the last one
        if ((users?.size ?: 0) - 1 == position) {
            // Recycled views may still carry the -10dp margin, so the last position resets it;
            // with three users, positions 0 and 1 get -10dp on the left and position 2 gets 0.
            setItemMargins(holder.itemView, 0, 0, 0, 0)
        } else {
            setItemMargins(holder.itemView, NavigationUtils.dp2px(mContext, -10f), 0, 0, 0)
        }
        // Record the uid of every shown user
        var user: Int? = users?.get(position)?.uid
        if (!giftUser.containsValue(user)) {
            if (user != null) {
                // The uid serves as both key and value, so the map ends up holding one entry per
                // distinct uid bound.
                giftUser.put(user, user)
            }
        }

        holder.itemView.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View) {
                this@LeaderboardAdapter.clickListener()
            }


        })
    }


    fun setItemMargins(v: View, l: Int, t: Int, r: Int, b: Int) {
        if (v.layoutParams is ViewGroup.MarginLayoutParams) {
            (v.layoutParams as ViewGroup.MarginLayoutParams).setMargins(l, t, r, b)
            v.requestLayout()
        }
    }

    inner class ItemHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        internal val avatarView: SimpleDraweeView = itemView.findViewById(R.id.iv_item_leaderboard_live)
    }
}
