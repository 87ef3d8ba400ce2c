/*
 * A column fragment that inflates a fixed layout and gives neutral answers to the base-class
 * hooks: no floating entrance, no header view, an empty title and the screen height as its page
 * height. The factory writes two strings into the arguments bundle, and initArguments reads them
 * back into the fields under the same keys.
 */
package com.talvaza.forum.fragment

import android.os.Bundle
import android.view.View
import app.network.AppConstants
import com.qianfanyun.skinlibrary.bean.config.FloatEntrance
import com.qianfanyun.skinlibrary.bean.config.Module
import com.talvaza.forum.R
import com.talvaza.forum.base.BaseColumnFragment

/**
 * 用于默认展示首页样式，空白页。
 */
class DefaultFragment : BaseColumnFragment() {
    // TODO: Rename and change types of parameters
    private var firstParam: String? = null
    private var secondParam: String? = null

    override fun getFloatEntrance(): FloatEntrance? = null

    /**
     * The page height is reported as the full screen height held in AppConstants.
     */
    override fun getPageHeight(): Int {
        return AppConstants.screenHeight
    }

    override fun getLayoutId(): Int {
        return R.layout.fragment_default
    }

    /**
     * This reads the same keys that newInstance writes. With no arguments bundle, both fields stay
     * null.
     */
    override fun initArguments() {
        if (arguments != null) {
            firstParam = arguments!!.getString("param1")
            secondParam = arguments!!.getString("param2")
        }
    }

    override fun initListeners() {

    }

    override fun initData() {

    }

    override fun onFirstVisible() {

    }

    override fun onVisible() {

    }

    override fun onDestroyView() {
        super.onDestroyView()

    }

    override fun getHeaderView(): View? = null

    override fun getTitle(): String = ""

    override fun onModuleChanged(module: Module?) {

    }

    companion object Factory {

        @JvmStatic
        fun newInstance(param1: String, param2: String): DefaultFragment {

            val fragment = DefaultFragment()
            val args = Bundle()
            args.putString("param1", param1)
            args.putString("param2", param2)
            fragment.arguments = args
            return fragment
        }
    }
}
