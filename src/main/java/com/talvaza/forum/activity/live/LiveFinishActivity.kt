/*
 * Shows a streamer's summary screen after a live broadcast ends, then closes on either back
 * control. init first sizes a top spacer to the status bar height. It then fills the avatar and
 * the duration, hot, look and gift texts from intent extras, and builds a sentence that colours
 * only the broadcast count. All extras are read inside one try block, so an exception stops
 * filling the remaining views and is only printed.
 */
package com.talvaza.forum.activity.live

import android.graphics.Color
import android.net.Uri
import android.os.Bundle
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.style.ForegroundColorSpan
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import butterknife.ButterKnife
import butterknife.OnClick
import com.facebook.drawee.view.SimpleDraweeView
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import app.common2.ImageUtil
import app.common2.NavigationUtils

class LiveFinishActivity : BaseActivity(), View.OnClickListener {

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_livefinish)
        ButterKnife.bind(this)

        //foldview
        val linearParams = LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
        // The spacer gets exactly the status bar height, matching the parent width, so the layout
        // below starts under the bar.
        val statusBarHeight = NavigationUtils.getStatusBarHeight(this)
        linearParams.height = statusBarHeight
        val foldView_Top = findViewById<View>(R.id.view_top_startlive_processing)
        foldView_Top.layoutParams = linearParams

        try {
            val extras = intent.extras

            //加载各项数据
            ImageUtil.loadThumbnail(findViewById<SimpleDraweeView>(R.id.iv_avatar_livefinish), Uri.parse(extras?.getString("avatar")))
            findViewById<TextView>(R.id.tv_duration_livefinish).text = extras?.getString("duration")
            findViewById<TextView>(R.id.tv_hot_livefinish).text = extras?.getString("hot")
            findViewById<TextView>(R.id.tv_looknum_livefinish).text = extras?.getString("look")
            findViewById<TextView>(R.id.tv_giftnum_livefinish).text = extras?.getString("gift")

            //局部文字颜色变更
            val roomNum = extras?.getString("num") ?: null
            // The sentence reads "This is your Nth broadcast" and is built around roomNum.
            val descStr = "这是您的第" + roomNum + "次直播"
            val ss = SpannableStringBuilder(descStr)
            // The prefix "这是您的第" is 5 characters and the suffix "次直播" is 3, so the span covers
            // only the inserted number: for num "12" the string has length 10 and the span runs 5
            // to 7.
            ss.setSpan(ForegroundColorSpan(Color.parseColor("#F93952")), 5, descStr.length - 3, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
            findViewById<TextView>(R.id.tv_desc_livefinish).text = ss
        } catch (e: Exception) {
            e.printStackTrace()
        }
    }

    /**
     * ButterKnife binds both the back icon and the back button to this handler, and both just
     * finish the activity.
     */
    @OnClick(R.id.iv_back_livefinish, R.id.btn_back_livefinish)
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.iv_back_livefinish, R.id.btn_back_livefinish -> finish()
        }
    }

    override fun setAppTheme() {
        setStatusBarIconDark(false)
    }
}
