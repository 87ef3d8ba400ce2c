/*
 * Debug menu screen whose rows each open DebugDetailInfoActivity with a "type" extra of 1 to 4.
 * The detail screen reads that extra to pick which list to build. The back row finishes the
 * activity.
 */
package com.talvaza.forum.activity

import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.appcompat.widget.Toolbar
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity

/**
 * 展示设备信息的页面
 */
class DebugInfoActivity : BaseActivity() {
    override fun setAppTheme() {

    }

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_debuginfo)
        setSlideBack()
        findViewById<Toolbar>(R.id.tool_bar_debuginfo).setContentInsetsAbsolute(0, 0)
    }

    fun viewClick(view: View?) {
        when (view?.id) {
            R.id.rl_finish_debuginfo -> finish()
            // The type values here must match the when branches in DebugDetailInfoActivity.init; a
            // value with no branch opens an empty page.
            R.id.rl_base_debuginfo -> startActivity(Intent(this, DebugDetailInfoActivity::class.java).putExtra("type", 1))
            R.id.rl_device_debuginfo -> startActivity(Intent(this, DebugDetailInfoActivity::class.java).putExtra("type", 2))
            R.id.rl_push_debuginfo -> startActivity(Intent(this, DebugDetailInfoActivity::class.java).putExtra("type", 3))
            R.id.rl_baidu_lbs_debuginfo -> startActivity(Intent(this, DebugDetailInfoActivity::class.java).putExtra("type", 4))
        }
    }
}
