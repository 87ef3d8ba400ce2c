/*
 * Shows the reward steps from the forum publish config as a single-choice list and returns the
 * chosen step's cash through a static GetDataListener. navToActivity stores the listener in the
 * companion, initView builds the list from publishInitConfig.reward_step, and tapping a row moves
 * the isSelect flag to that row. The confirm button reads the flags back from the same beans.
 */
package com.talvaza.forum.newforum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import androidx.recyclerview.widget.LinearLayoutManager
import com.qianfanyun.qfui.recycleview.adapter.BaseQuickAdapter
import com.talvaza.forum.R
import com.talvaza.forum.activity.infoflowmodule.viewholder.BaseView
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.newforum.utils.ForumPublishDataManager
import com.talvaza.forum.newforum.callback.GetDataListener
import com.talvaza.forum.newforum.entity.RewardStepBean

import kotlinx.android.synthetic.main.activity_give_reward.*

class GiveRewardActivity:BaseActivity(){
    override fun setAppTheme() {}
    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_give_reward)
        initView()
        initListeners()
    }

    private fun initListeners() {
        tv_confirm.setOnClickListener(object :View.OnClickListener{
            override fun onClick(v: View?) {
                // The chosen step's cash goes to the editor, as the attachment's reward dialog hands its step.
                val chosen = steps.firstOrNull { it.isSelect }
                // With nothing selected the screen just closes and the listener is not called.
                if (chosen != null) {
                    callBack?.getData(chosen.cash)
                }
                finish()
            }
        })
    }

    // Stays empty when no config or reward_step list is loaded, which leaves the list blank.
    private var steps: List<RewardStepBean> = ArrayList()

    private fun initView() {
        // The reward steps publish/init gave the editor; the one chosen before stays marked.
        val config = ForumPublishDataManager.getInstance().publishInitConfig
        if (config != null && config.reward_step != null) {
            steps = config.reward_step
        }
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = object : BaseQuickAdapter<RewardStepBean, BaseView>(R.layout.item_reward, steps) {
            override fun convert(holder: BaseView, item: RewardStepBean) {
                holder.setText(R.id.iv_name, item.title)
                holder.setVisible(R.id.iv_select, item.isSelect)
                // Clearing every bean before marking this one keeps at most one step selected. The
                // beans are the same objects that steps holds, so this flag is what tv_confirm
                // reads. notifyDataSetChanged redraws all rows so the old tick disappears.
                holder.itemView.setOnClickListener {
                    for (bean in mData) {
                        bean.isSelect = false
                    }
                    item.isSelect = true
                    notifyDataSetChanged()
                }
            }
        }
    }

    companion object Instance{
        /**
         * Static, so it outlives the activity and is replaced on every navToActivity call.
         */
        var callBack: GetDataListener<String>? = null;
        @JvmStatic
        fun navToActivity(context: Context
            ,callback:GetDataListener<String>?
        ) {
            val intent = Intent(context, GiveRewardActivity::class.java)
            // Must be stored before startActivity.
            callBack = callback
            context.startActivity(intent)
        }
    }
}
