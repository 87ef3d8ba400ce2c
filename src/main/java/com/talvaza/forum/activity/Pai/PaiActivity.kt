/*
 * Hosts one PaiCustomFragment as a stand-alone screen, giving it a tab name and a Module that
 * describes its top bar. setAppTheme calls configureModule, which takes the "quanzi" entry from
 * ConfigProvider or builds defaults, then forces the left button option and clears the right
 * button. init reads module when it creates the fragment, so if configureModule has not run by
 * then, the fragment gets the default tab name and a null module. The activity is on the event bus
 * from init until onDestroy, and a ThemeEvent redraws the night cover.
 */
package com.talvaza.forum.activity.Pai

import android.os.Bundle
import com.qianfanyun.skinlibrary.ConfigProvider
import com.qianfanyun.skinlibrary.bean.config.Center
import com.qianfanyun.skinlibrary.bean.config.Left
import com.qianfanyun.skinlibrary.bean.config.Module
import com.talvaza.forum.MyApplication
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseActivity
import com.talvaza.forum.base.BaseHomeFragment
import com.talvaza.forum.fragment.PaiCustomFragment
import app.pai.ThemeEvent
import app.prefs.PrefKeys
import app.prefs.PrefsStore
import android.graphics.Color
import android.view.View
import android.view.ViewGroup

class PaiActivity : BaseActivity() {
    private var module: Module? = null

    override fun init(savedInstanceState: Bundle?) {
        setContentView(R.layout.activity_pai)
        setSlideBack()
        MyApplication.getBus().register(this)
        var bundle = Bundle()
        var tabName = "本地圈"
        // The default tab name stays unless a module exists and its tab_name is neither null nor
        // empty.
        if (module != null){
            if (!module!!.tab_name.isNullOrEmpty()){
                tabName = module!!.tab_name
            }
        }
        bundle.putString("top_tab_name", tabName)
        bundle.putBoolean("isInMaintab", false)
        var fragment = PaiCustomFragment.newInstance(bundle)
        // setModule is reached through the BaseHomeFragment type, and the same instance is then
        // loaded into the container.
        var temp: BaseHomeFragment = fragment
        temp.setModule(module)
        loadRootFragment(R.id.main_container, fragment)

    }

    override fun onDestroy() {
        MyApplication.getBus().unregister(this)
        super.onDestroy()
    }

    /**
     * Called by the bus for each ThemeEvent, which re-reads the night-mode setting and redraws the
     * cover to match it.
     */
    fun onEvent(event: ThemeEvent?) {
        setNightFrame()
    }

    /** A dim cover over the window while the night-mode setting is on; none otherwise. */
    private fun setNightFrame() {
        val decor = window.decorView as ViewGroup
        // Any existing cover is removed first, so repeated events keep at most one cover, and
        // turning the setting off leaves none.
        decor.findViewWithTag<View>("night_frame")?.let { decor.removeView(it) }
        if (PrefsStore.getInstance().getBoolean(PrefKeys.IS_SHOW_NIGHT, false)) {
            val frame = View(this)
            frame.tag = "night_frame"
            frame.setBackgroundColor(Color.parseColor("#99000000"))
            decor.addView(frame, ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT))
        }
    }

    override fun setAppTheme() {
        setIsShowLoadingView(false)
        configureModule()
    }

    private fun configureModule() {
        if (ConfigProvider.getInstance(mContext).getModuleByType("quanzi") != null) {
            module = ConfigProvider.getInstance(mContext).getModuleByType("quanzi").clone()
        }
        if (module == null) {
            module = Module()
            val bar_color = arrayOf<String?>("#ffffff","#ffffff","#ffffff")
            module?.bar_color = bar_color
            module?.center =
                Center()?.setCenter_option(2)?.setTitle("本地圈")?.setTitle_color("#333333")
            module?.statusbar_icon_color = "black"
            module?.info_list_type = 1
        }
        // Whether the module came from config or from defaults, the left option is set to 100 and
        // the right side is cleared.
        val left = Left()?.setLeft_option(100)
        module?.left = left
        module?.right = null
        // Only the exact value "black" gives dark status-bar icons; any other value, including
        // null, gives light icons and a white back colour.
        if ("black" == module?.statusbar_icon_color) {
            setStatusBarIconDark(true)
        } else {
            setStatusBarIconDark(false)
            module?.left?.setBack_color("#ffffff")
        }
    }

}
