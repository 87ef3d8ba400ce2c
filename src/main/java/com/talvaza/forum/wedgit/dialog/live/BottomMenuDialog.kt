/*
 * Shows a bottom sheet of live-stream camera controls with eight tappable rows, opened fully
 * expanded at screen width. Construction inflates the layout, wires every row to onClick and
 * paints the filter row from isFilterEnabled. onContentChanged then stretches the window, and
 * onStart sets the peek height and the expanded state. onClick repaints the splash, voice, filter
 * and mirror rows, then passes the clicked row's view id to the callback stored by
 * setOnMenuClickListener, which must be set before the first tap. The host keeps the labels in
 * step through updateMirrorView and updateScreenText.
 */
package com.talvaza.forum.wedgit.dialog.live

import android.app.Activity
import android.content.Context
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import android.widget.Toast

import butterknife.ButterKnife

import com.google.android.material.bottomsheet.BottomSheetBehavior
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.talvaza.forum.R

import app.common2.NavigationUtils
import app.common.media.isFilterEnabled
import app.common.media.isPublishing
import app.common.media.isSupported
import app.common.media.isTorchOn
import app.prefs.PrefsStore

class BottomMenuDialog(context: Context) : BottomSheetDialog(context), View.OnClickListener {

    /**
     * The cast throws ClassCastException unless the dialog is built with an Activity, which
     * supplies the window manager and the toast context.
     */
    private val activity : Activity = context as Activity
    private var behavior: BottomSheetBehavior<FrameLayout>? = null
    /**
     * Declared above init because property initializers run in declaration order, so activity and
     * peekHeight already hold values when initView runs.
     */
    private val peekHeight =NavigationUtils.dp2px(context, 210f)


    init {
        initView()
    }

    private fun initView() {
        setContentView(R.layout.dialog_live_bottom_menu)
        ButterKnife.bind(this)

        // design_bottom_sheet is the Material container that wraps the content. Clearing its
        // background lets the layout's own background show, and the behavior taken from it is what
        // onStart drives.
        val bottomSheet: FrameLayout = delegate.findViewById<View>(R.id.design_bottom_sheet) as FrameLayout
        bottomSheet.setBackgroundColor(context.resources.getColor(R.color.transparent))
        behavior = BottomSheetBehavior.from<FrameLayout>(bottomSheet)

        setCanceledOnTouchOutside(true)

        // All eight rows share this dialog as their listener, and onClick tells them apart by view
        // id.
        findViewById<LinearLayout>(R.id.ll_switch_camera_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_screen_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_splash_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_fengmian_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_voice_camera_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_filter_camera_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_mirror_live_camera_bottom_menu)!!.setOnClickListener(this)
        findViewById<LinearLayout>(R.id.ll_screen_live_camera_bottom_menu)!!.setOnClickListener(this)

        // Only the filter row is painted at construction. The other toggle rows keep the layout's
        // initial look until they are tapped or updated by the host.
        if (isFilterEnabled()) {
            findViewById<TextView>(R.id.tv_filter_camera_bottom_menu)!!.setTextColor(Color.parseColor("#F93952"))
            findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_filter_on)
        } else {
            findViewById<TextView>(R.id.tv_filter_camera_bottom_menu)!!.setTextColor(Color.parseColor("#222222"))
            findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_filter_off)
        }
    }

    /**
     * true draws the dark #222222 text with ic_screen_live, and false draws the #F93952 accent
     * with ic_screen_live_on. onClick passes isPublishing() here.
     */
    fun updateMirrorView(isOpen: Boolean) {
        if(isOpen){
            findViewById<TextView>(R.id.tv_mirror_live_camera_bottom_menu)!!.setTextColor(Color.parseColor("#222222"))
            findViewById<ImageView>(R.id.iv_mirror_live_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_screen_live)
        }else{
            findViewById<TextView>(R.id.tv_mirror_live_camera_bottom_menu)!!.setTextColor(Color.parseColor("#F93952"))
            findViewById<ImageView>(R.id.iv_mirror_live_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_screen_live_on)
        }
    }

    /**
     * 1 shows 横屏 (landscape), and any other value, including 0, shows 竖屏 (portrait).
     */
    fun updateScreenText(screen: Int){
        if(screen==1){
            findViewById<TextView>(R.id.tv_screen_bottom_menu)!!.text="横屏"
        }else{
            findViewById<TextView>(R.id.tv_screen_bottom_menu)!!.text="竖屏"
        }
    }

    fun setOnMenuClickListener(onMenuClickListener: (Int) -> Unit) {
        this.onMenuListener = onMenuClickListener
    }

    /**
     * lateinit, so a tap before setOnMenuClickListener throws
     * UninitializedPropertyAccessException.
     */
    lateinit var onMenuListener: (Int) -> Unit



    override fun onClick(v: View?) {
        // Each branch forwards the clicked row's own id, so the listener switches on the same R.id
        // values. A null view or an unlisted id does nothing.
        when (v?.id) {
            //摄像头切换
            R.id.ll_switch_camera_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_switch_camera_bottom_menu)
            }
            R.id.ll_splash_bottom_menu -> {
                // The toggle rows draw the opposite of the state read at tap time and only then
                // notify the listener. For example, isSupported() returning true paints
                // ic_splash_off.
                if(isSupported()){
                    findViewById<TextView>(R.id.tv_splash_bottom_menu)!!.setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_splash_bottom_menu)!!.setImageResource(R.mipmap.ic_splash_off)
                }else{
                    findViewById<TextView>(R.id.tv_splash_bottom_menu)!!.setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_splash_bottom_menu)!!.setImageResource(R.mipmap.ic_splash_on)
                }
                onMenuListener.invoke(R.id.ll_splash_bottom_menu)
            }
            //封面图
            R.id.ll_fengmian_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_fengmian_bottom_menu)
            }
            //语音
            R.id.ll_voice_camera_bottom_menu -> {
                // Same inverted pattern, keyed on isTorchOn.
                if(isTorchOn()){
                    findViewById<TextView>(R.id.tv_voice_camera_bottom_menu)!!.setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_voice_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_no_speed)
                }else{
                    findViewById<TextView>(R.id.tv_voice_camera_bottom_menu)!!.setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_voice_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_has_speed)
                }
                onMenuListener.invoke(R.id.ll_voice_camera_bottom_menu)
            }
            //滤镜功能
            R.id.ll_filter_camera_bottom_menu -> {
                if(isFilterEnabled()){
                    findViewById<TextView>(R.id.tv_filter_camera_bottom_menu)!!.setTextColor(Color.parseColor("#222222"))
                    findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_filter_off)
                }else{
                    findViewById<TextView>(R.id.tv_filter_camera_bottom_menu)!!.setTextColor(Color.parseColor("#F93952"))
                    findViewById<ImageView>(R.id.iv_filter_camera_bottom_menu)!!.setImageResource(R.mipmap.ic_filter_on)
                }
                onMenuListener.invoke(R.id.ll_filter_camera_bottom_menu)
            }

            //设置镜像
            R.id.ll_mirror_live_camera_bottom_menu -> {
                // Mirroring proceeds only when the stored liveCamera preference is 1 (default 0).
                // Otherwise a toast reports that mirroring is not yet open for the rear camera,
                // and the listener is not called.
                if (PrefsStore.getInstance().getInt("liveCamera", 0) == 1) {
                    updateMirrorView(isPublishing())
                    onMenuListener.invoke(R.id.ll_mirror_live_camera_bottom_menu)
                } else {
                    Toast.makeText(activity, "后置摄像头暂未开放镜像功能", Toast.LENGTH_SHORT).show()
                }
            }

            //设置横竖屏
            R.id.ll_screen_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_screen_bottom_menu)
            }
            R.id.ll_screen_live_camera_bottom_menu -> {
                onMenuListener.invoke(R.id.ll_screen_live_camera_bottom_menu)
            }

        }
    }

    /**
     * Widens the dialog window to the display's full pixel width each time content is set.
     */
    override fun onContentChanged() {
        super.onContentChanged()
        val windowManager = activity.windowManager
        val display = windowManager.defaultDisplay
        val lp = window?.attributes
        lp?.width = display.width
        window?.attributes = lp
    }

    /**
     * Repeated on every start, so each showing opens fully expanded rather than resting at the 210
     * dp peek.
     */
    override fun onStart() {
        super.onStart()
        behavior?.peekHeight = peekHeight
        behavior?.state = BottomSheetBehavior.STATE_EXPANDED
    }
}
