package com.talvaza.forum.newforum.activity

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View

import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.newforum.callback.GetDataListener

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

            }
        })
    }

    private fun initView() {

    }

    // The companion holds the callback, so it is shared by all instances and outlives this screen.
    companion object Instance{
        var callBack: GetDataListener<String>? = null;
        @JvmStatic
        fun navToActivity(context: Context
            ,callback:GetDataListener<String>?
        ) {
            val intent = Intent(context, GiveRewardActivity::class.java)
            // Must be stored before startActivity. Nothing in this class calls it yet.
            callBack = callback
            context.startActivity(intent)
        }
    }
}
