/*
 * Shows a vote editor in a RecyclerView and keeps the shared ForumItemEntity in step with what the
 * user types. Row 0 edits the vote title, and each later row edits one option. Typed text goes
 * from a row's TextWatcher into the entity, and the OptionListener then receives it through
 * syncVotion. Adding or removing options also calls syncVotion and rebinds the whole list.
 * Watchers are attached only while a field has focus, and each bind first detaches the holder's
 * old watcher, so the setText calls made while binding never write back into the entity.
 */
package com.talvaza.forum.newforum.adapter

import android.annotation.SuppressLint
import android.content.Context
import android.text.Editable
import android.text.InputFilter
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import android.widget.Toast

import androidx.recyclerview.widget.RecyclerView

import com.talvaza.forum.R
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView
import com.talvaza.forum.newforum.entity.ForumItemEntity
import com.talvaza.forum.newforum.widget.ExtendedEditText

import shared.toolkit.util.Logger

class VoteOptionAdapter(var mContext: Context, var forumItemEntity: ForumItemEntity) : RecyclerView.Adapter<VoteOptionAdapter.VoteOptionHolder>() {

    private var optionListener: OptionListener? = null
    /**
     * Set by addVoteOption and cleared once the new last row has requested focus during binding.
     */
    private var lastOneFocus = false

    /**
     * Appends an empty option; for example, with 2 options the list grows from 3 to 4 rows, and
     * the flag makes row 3 take focus when it is bound.
     */
    fun addVoteOption() {
        forumItemEntity.addOption(null)
        optionListener?.syncVotion(forumItemEntity)
        notifyDataSetChanged()
        lastOneFocus=true
    }

    // One row for the vote title plus one row per option
    override fun getItemCount(): Int {
        return forumItemEntity.options.size + 1
    }

    fun setData(forumItemEntity: ForumItemEntity) {
        this.forumItemEntity = forumItemEntity
        notifyDataSetChanged()
    }

    /**
     * Adds count empty options on top of any that already exist, without clearing them first.
     */
    fun setOptionCount(count: Int) {
        for (i in 0 until count) {
            forumItemEntity.addOption(null)
        }
        notifyDataSetChanged()
        optionListener?.syncVotion(forumItemEntity)
    }

    fun setOptionListener(optionListener: OptionListener) {
        this.optionListener = optionListener
    }

    @SuppressLint("SetTextI18n")
    override fun onBindViewHolder(holder: VoteOptionHolder, position: Int) {
        // A recycled holder may still carry the watcher from another position, so it is removed
        // before setText; otherwise the old row's slot would receive this row's text.
        holder.textWatcher?.let { holder.etOptionContent.removeTextChangedListener(it) }
        // Option rows map to the list with an offset of one: position 1 edits options[0].
        if (position != 0) {
            holder.tvOptionName.text = "选项${position}"
            holder.etOptionContent.hint = "请输入选项${position}名称，16字以内"
            holder.etOptionContent.setSingleLine()
            // Option names are capped at 16 characters, while the title row clears its filters,
            // because a recycled holder may still have the cap.
            holder.etOptionContent.filters = arrayOf(InputFilter.LengthFilter(16))
            holder.etOptionContent.setText(forumItemEntity.options.get(position - 1).content)
            holder.ivCancel.visibility = View.VISIBLE
        } else {
            holder.tvOptionName.text = "投票描述"
            holder.etOptionContent.hint = "请输入投票主题"
            holder.etOptionContent.setSingleLine(false)
            holder.etOptionContent.filters = arrayOf<InputFilter>()
            holder.etOptionContent.setText(forumItemEntity.title)
            holder.ivCancel.visibility = View.INVISIBLE
        }
        // The last row's position equals options.size, so its divider is hidden.
        if (position == forumItemEntity.options.size) {
            holder.divider.visibility = View.INVISIBLE
        } else {
            holder.divider.visibility = View.VISIBLE
        }
        // With fewer than 3 options, every remove icon is hidden so the vote keeps at least two
        // options; this overrides the visibility set above.
        if (forumItemEntity.options.size < 3) {
            holder.ivCancel.visibility = View.INVISIBLE
        } else if (position != 0) {
            holder.ivCancel.visibility = View.VISIBLE
        }
        val textWatcher = object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {

            }

            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {

            }

            override fun afterTextChanged(s: Editable?) {
                // A null or empty editable is stored as an empty string.
                val content = if (s == null || s.isEmpty()) {
                    ""
                } else {
                    s.toString()
                }
                if (position == 0) {
                    forumItemEntity.title = content
                } else {
                    forumItemEntity.options.get(position - 1).content = content
                }
                optionListener?.syncVotion(forumItemEntity)
                Logger.log("ForumItemEntity",forumItemEntity.toString())
            }
        }
        holder.textWatcher = textWatcher
        // A field that already has focus when it is rebound gets no focus-change event, so its
        // watcher is attached here directly.
        if (holder.etOptionContent.hasFocus()) {
            holder.etOptionContent.addTextChangedListener(textWatcher)
        }
        // Only the focused field writes its text back to the entity
        holder.etOptionContent.setOnFocusChangeListener(object : View.OnFocusChangeListener {
            override fun onFocusChange(v: View?, hasFocus: Boolean) {
                if (hasFocus) {
                    holder.etOptionContent.addTextChangedListener(textWatcher)
                } else {
                    holder.etOptionContent.removeTextChangedListener(textWatcher)
                }
            }
        })
        holder.ivCancel.setOnClickListener(object : View.OnClickListener {
            override fun onClick(v: View?) {
                // Removal is allowed only above two options; otherwise a short toast is shown and
                // the list is left as it is.
                if (forumItemEntity.options.size > 2) {
                    // position is the one captured at bind time, so the index is the row's
                    // position at that bind minus one.
                    forumItemEntity.options.removeAt(position - 1)
                    optionListener?.syncVotion(forumItemEntity)
                } else {
                    Toast.makeText(mContext, "选项不得低于两个", Toast.LENGTH_SHORT).show()
                }
                Logger.log("ForumItemEntity",forumItemEntity.toString())
                notifyDataSetChanged()
                Logger.log("ForumItemEntity",forumItemEntity.toString())
            }

        })
        // Focus goes only to the row at position options.size, which is the option just added.
        if(lastOneFocus && position==forumItemEntity.options.size){
            holder.etOptionContent.requestFocus()
            lastOneFocus=false
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VoteOptionHolder {
        val inflate = LayoutInflater.from(mContext).inflate(R.layout.item_voting_option, parent, false)
        return VoteOptionHolder(inflate)
    }

    /**
     * Looks up the row's views from item_voting_option through BaseView.getView and keeps the
     * current watcher so the next bind can detach it.
     */
    class VoteOptionHolder(view: View) : BaseView(view) {
        var tvOptionName = getView(R.id.tv_option_name) as TextView
        var etOptionContent = getView(R.id.et_option_content) as ExtendedEditText
        var ivCancel = getView(R.id.iv_cancel) as ImageView
        var divider = getView(R.id.divider) as View
        var textWatcher: TextWatcher? = null
    }

    /**
     * Receives the whole entity after each title or option change.
     */
    interface OptionListener {
        fun syncVotion(forumItemEntity: ForumItemEntity)
    }
}
