/*
 * Lets the user enter or edit a summary and hands the trimmed text to a static callback.
 * navToActivity must set callBack, isEdit and summary in the companion before the activity starts,
 * because the screen reads them there and not from intent extras. Completing with 1 to 15
 * characters shows a centered toast and stays on the screen. Empty text, or text of 16 or more
 * characters, goes to callBack and the screen closes.
 */
package com.talvaza.forum.newforum.activity

import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.widget.Toast
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.newforum.callback.GetDataListener
import kotlinx.android.synthetic.main.activity_summary.*
import shared.keyboard.core.util.KeyboardUtils

class SummaryActivity : BaseActivity() {

    companion object Instance {
        /**
         * Shared by every instance, and each navToActivity call replaces it, so only the latest
         * caller receives the result.
         */
        var callBack: GetDataListener<String>? = null
        var summary: String? = ""
        var isEdit:Boolean=false

        @JvmStatic
        fun navToActivity(context: android.content.Context,isEdit:Boolean,summary: String?,callback: GetDataListener<String>?){
            val intent=Intent(context,SummaryActivity::class.java)
            this.callBack=callback
            this.isEdit=isEdit
            this.summary=summary
            context.startActivity(intent)
        }
    }

    private fun initListeners() {
        tv_cancel.setOnClickListener { onBackPressed() }
        tv_complete.setOnClickListener {
            // The text is joined to an empty string and trimmed, so surrounding spaces never count
            // toward the length.
            val summary: String =
                ("" + et_summary.text).trim()
            // For example, 15 characters after trimming shows the toast, while 0 or 16 characters
            // pass through to callBack.
            if (summary.length > 0 && summary.length < 16) {
                val toast: Toast =
                    Toast.makeText(mContext, "摘要不得少于16个字", Toast.LENGTH_SHORT)
                toast.setGravity(
                    Gravity.CENTER,
                    0, 0
                )
                toast.show()
            } else {
                // Hides the keyboard before finishing so it does not stay open after this screen
                // closes.
                KeyboardUtils.hideKeyboard(this@SummaryActivity)
                callBack?.getData(summary)
                finish()
            }
        }
    }

    private fun initView() {
        // When not editing, the field keeps its layout default and the stored summary is ignored.
        if (isEdit) {
            et_summary.setText(summary)
        }
    }

    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_summary)
        initView()
        initListeners()
    }
}
